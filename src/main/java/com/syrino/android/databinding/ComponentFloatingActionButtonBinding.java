/*
 * Holds the root of the floating action button layout as a plain View with no child references.
 * The one-argument inflate calls the three-argument one with no parent, and bind only wraps
 * whatever root it is handed.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_floating_action_button.xml. */
public final class ComponentFloatingActionButtonBinding {
    private final android.view.View rootView;

    private ComponentFloatingActionButtonBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentFloatingActionButtonBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container, so its layout_ size
        // attributes do not apply until something adds it.
        return inflate(inflater, null, false);
    }

    public static ComponentFloatingActionButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_floating_action_button, parent, false);
        // The parent must be non-null whenever attachToParent is true, or addView throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentFloatingActionButtonBinding bind(View rootView) {
        return new ComponentFloatingActionButtonBinding((android.view.View) rootView);
    }
}
