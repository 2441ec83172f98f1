/*
 * Wraps the root view of the dropdown layout as a plain View without binding any children, so
 * getRoot is the only handle it offers.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_dropdown.xml. */
public final class ComponentDropdownBinding {
    private final android.view.View rootView;

    private ComponentDropdownBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentDropdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentDropdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but never lets the inflater attach. The
        // addView below does that when asked, and it then requires a non-null parent.
        View root = inflater.inflate(R.layout.component_dropdown, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentDropdownBinding bind(View rootView) {
        return new ComponentDropdownBinding((android.view.View) rootView);
    }
}
