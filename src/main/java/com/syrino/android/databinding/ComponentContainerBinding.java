/*
 * Wraps the root of the container layout, which bind requires to be a LinearLayout, and binds no
 * child views. Both inflate overloads reach bind after inflation.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_container.xml. */
public final class ComponentContainerBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentContainerBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params, and adding the view is governed by
        // attachToParent.
        View root = inflater.inflate(R.layout.component_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentContainerBinding bind(View rootView) {
        // A root of any other class throws ClassCastException here.
        return new ComponentContainerBinding((android.widget.LinearLayout) rootView);
    }
}
