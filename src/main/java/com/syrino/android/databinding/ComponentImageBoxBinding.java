/*
 * Holds the root of the image box layout as a plain View, reached through inflate or bind with no
 * child lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_image_box.xml. */
public final class ComponentImageBoxBinding {
    private final android.view.View rootView;

    private ComponentImageBoxBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentImageBoxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentImageBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root rather than the parent; attaching is done
        // below on request.
        View root = inflater.inflate(R.layout.component_image_box, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentImageBoxBinding bind(View rootView) {
        // The View cast always succeeds.
        return new ComponentImageBoxBinding((android.view.View) rootView);
    }
}
