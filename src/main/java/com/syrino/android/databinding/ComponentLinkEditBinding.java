/*
 * Holds the root of the link edit layout as a plain View; inflate creates it and bind wraps any
 * given view without child lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_link_edit.xml. */
public final class ComponentLinkEditBinding {
    private final android.view.View rootView;

    private ComponentLinkEditBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentLinkEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentLinkEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the return value, adding it to the parent
        // only on request.
        View root = inflater.inflate(R.layout.component_link_edit, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentLinkEditBinding bind(View rootView) {
        // No cast is needed because the constructor takes a View.
        return new ComponentLinkEditBinding(rootView);
    }
}
