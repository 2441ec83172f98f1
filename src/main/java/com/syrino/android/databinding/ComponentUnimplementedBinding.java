/*
 * Holds the root of the component_unimplemented layout with no child references. Both inflate
 * overloads end in bind, which only wraps the given view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_unimplemented.xml. */
public final class ComponentUnimplementedBinding {
    private final android.view.View rootView;

    private ComponentUnimplementedBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentUnimplementedBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ComponentUnimplementedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_unimplemented, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * No cast or lookup happens here, so any view is accepted.
     */
    public static ComponentUnimplementedBinding bind(View rootView) {
        return new ComponentUnimplementedBinding(rootView);
    }
}
