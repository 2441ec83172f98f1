/*
 * Wraps the root of the component_welcome_progress layout and exposes nothing else. The
 * one-argument inflate forwards to the three-argument form with no parent, which in turn ends in
 * bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_welcome_progress.xml. */
public final class ComponentWelcomeProgressBinding {
    private final android.view.View rootView;

    private ComponentWelcomeProgressBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentWelcomeProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentWelcomeProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_welcome_progress, parent, false);
        // addView places the root last among the parent's children.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * No type check is made on the root.
     */
    public static ComponentWelcomeProgressBinding bind(View rootView) {
        return new ComponentWelcomeProgressBinding(rootView);
    }
}
