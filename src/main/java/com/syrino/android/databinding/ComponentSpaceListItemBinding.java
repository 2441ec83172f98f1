/*
 * Wraps the root of the space list item layout as a plain View; no child views are resolved, so
 * callers find children through getRoot themselves.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_space_list_item.xml. */
public final class ComponentSpaceListItemBinding {
    private final android.view.View rootView;

    private ComponentSpaceListItemBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no parent layout params are applied.
     */
    public static ComponentSpaceListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSpaceListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_space_list_item, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSpaceListItemBinding bind(View rootView) {
        return new ComponentSpaceListItemBinding(rootView);
    }
}
