/*
 * Inflates or wraps the promo card layout and gives back its root view. bind stores the root
 * without looking up children, and both inflate overloads route through it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_promo_card.xml. */
public final class ComponentPromoCardBinding {
    private final android.view.View rootView;

    private ComponentPromoCardBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentPromoCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses the parent for layout parameters. The root is added to the parent only when
     * attachToParent is true, and that case requires a non-null parent.
     */
    public static ComponentPromoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_promo_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPromoCardBinding bind(View rootView) {
        return new ComponentPromoCardBinding(rootView);
    }
}
