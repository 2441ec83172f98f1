/*
 * Keeps the root of the frame layout as a plain View and offers inflate and bind entry points that
 * all end in the private constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_frame.xml. */
public final class ComponentFrameBinding {
    private final android.view.View rootView;

    private ComponentFrameBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false returns the layout's own root with
        // parent-derived layout params, and adding it afterwards is optional.
        View root = inflater.inflate(R.layout.component_frame, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentFrameBinding bind(View rootView) {
        // The cast to View never fails, so any view is accepted as the root.
        return new ComponentFrameBinding((android.view.View) rootView);
    }
}
