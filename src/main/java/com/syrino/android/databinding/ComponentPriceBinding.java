/*
 * Inflates or wraps the price layout and returns its root view. bind stores the root without any
 * child lookups, and both inflate overloads go through it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_price.xml. */
public final class ComponentPriceBinding {
    private final android.view.View rootView;

    private ComponentPriceBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets the parent's layout parameters but is added to the parent only when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static ComponentPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_price, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPriceBinding bind(View rootView) {
        return new ComponentPriceBinding(rootView);
    }
}
