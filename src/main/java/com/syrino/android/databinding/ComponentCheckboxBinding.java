/*
 * Wraps the root view of the checkbox layout as a plain View with no child lookups, so bind
 * accepts a root of any type.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_checkbox.xml. */
public final class ComponentCheckboxBinding {
    private final android.view.View rootView;

    private ComponentCheckboxBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentCheckboxBinding inflate(LayoutInflater inflater) {
        // With a null parent and a false flag, the view comes back unattached and has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    public static ComponentCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_checkbox, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCheckboxBinding bind(View rootView) {
        return new ComponentCheckboxBinding(rootView);
    }
}
