/*
 * Inflates or wraps the component_tooltip layout and keeps only its root view, with no child
 * references. The constructor is private and both inflate overloads forward to bind, so every
 * instance comes from bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_tooltip.xml. */
public final class ComponentTooltipBinding {
    private final android.view.View rootView;

    private ComponentTooltipBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentTooltipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentTooltipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_tooltip, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Accepts any View type and performs no lookups, so binding never fails on the layout's
     * contents.
     */
    public static ComponentTooltipBinding bind(View rootView) {
        return new ComponentTooltipBinding(rootView);
    }
}
