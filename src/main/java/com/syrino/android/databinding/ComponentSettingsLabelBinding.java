/*
 * Inflates the settings label layout and exposes two text views, a label and its value, found by
 * id when the binding is built. inflate creates the view tree, and bind wraps any existing root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_settings_label.xml. */
public final class ComponentSettingsLabelBinding {
    private final View rootView;
    public final TextView label;
    public final TextView value;

    private ComponentSettingsLabelBinding(View rootView) {
        this.rootView = rootView;
        this.label = rootView.findViewById(R.id.label);
        this.value = rootView.findViewById(R.id.value);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSettingsLabelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSettingsLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only shapes the layout params, and addView
        // below attaches when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.component_settings_label, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSettingsLabelBinding bind(View rootView) {
        return new ComponentSettingsLabelBinding(rootView);
    }
}
