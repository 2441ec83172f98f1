/*
 * Inflates or wraps the navigation button layout and gives back its root view. The one-argument
 * inflate passes a null parent without attaching, and every path ends in bind, which keeps only
 * the root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_navigation_button.xml. */
public final class ComponentNavigationButtonBinding {
    private final android.view.View rootView;

    private ComponentNavigationButtonBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentNavigationButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against the parent without attaching gives the root that parent's layout
     * parameters. The later addView makes the root a child only on request, so a true flag with a
     * null parent fails there.
     */
    public static ComponentNavigationButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_navigation_button, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentNavigationButtonBinding bind(View rootView) {
        return new ComponentNavigationButtonBinding(rootView);
    }
}
