/*
 * Inflates the card form of the settings switch and holds its title, description and toggle,
 * resolved by id in the constructor without null checks. Both inflate overloads go through bind,
 * so a root inflated elsewhere yields the same fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_settings_switch_card.xml. */
public final class ComponentSettingsSwitchCardBinding {
    private final View rootView;
    public final TextView title;
    public final TextView description;
    public final Switch toggle;

    private ComponentSettingsSwitchCardBinding(View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.description = rootView.findViewById(R.id.description);
        this.toggle = rootView.findViewById(R.id.toggle);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSettingsSwitchCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSettingsSwitchCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params, and attachToRoot stays false so the
        // view is attached just once, by addView, when attachToParent is true.
        View root = inflater.inflate(R.layout.component_settings_switch_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSettingsSwitchCardBinding bind(View rootView) {
        return new ComponentSettingsSwitchCardBinding(rootView);
    }
}
