/*
 * Inflates or wraps the component_view_pager layout and exposes only its root, typed as
 * LinearLayout. bind performs the cast, so every route to an instance requires the layout's root
 * element to be a LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_view_pager.xml. */
public final class ComponentViewPagerBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentViewPagerBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentViewPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_view_pager, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * A root of another type throws ClassCastException here. No child lookups are done.
     */
    public static ComponentViewPagerBinding bind(View rootView) {
        return new ComponentViewPagerBinding((android.widget.LinearLayout) rootView);
    }
}
