/*
 * Inflates the settings edit layout and holds its title label, editable text field and save
 * button, each looked up once by id in the constructor. Every inflate path ends in bind, which
 * builds the object from an already inflated root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_settings_edit.xml. */
public final class ComponentSettingsEditBinding {
    private final View rootView;
    public final TextView title;
    public final EditText editText;
    public final TextView saveButton;

    private ComponentSettingsEditBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no such id, and these lookups are not
        // checked, so any of the three fields can be null.
        this.title = rootView.findViewById(R.id.title);
        this.editText = rootView.findViewById(R.id.edit_text);
        this.saveButton = rootView.findViewById(R.id.save_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSettingsEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSettingsEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_settings_edit, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSettingsEditBinding bind(View rootView) {
        return new ComponentSettingsEditBinding(rootView);
    }
}
