/*
 * Inflates the settings switch row and keeps references to its title, description, toggle and
 * divider, each resolved by id in the private constructor. Callers either inflate the layout,
 * optionally adding it to a parent, or bind a root inflated elsewhere.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_settings_switch.xml. */
public final class ComponentSettingsSwitchBinding {
    private final View rootView;
    public final TextView title;
    public final TextView description;
    public final Switch toggle;
    public final View divider;

    private ComponentSettingsSwitchBinding(View rootView) {
        this.rootView = rootView;
        // None of these four lookups is null-checked, so a layout without, say, the divider leaves
        // that field null instead of failing at bind.
        this.title = rootView.findViewById(R.id.title);
        this.description = rootView.findViewById(R.id.description);
        this.toggle = rootView.findViewById(R.id.toggle);
        this.divider = rootView.findViewById(R.id.divider);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSettingsSwitchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSettingsSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_settings_switch, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSettingsSwitchBinding bind(View rootView) {
        return new ComponentSettingsSwitchBinding(rootView);
    }
}
