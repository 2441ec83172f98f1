/*
 * Wraps the root of the inflated component_attribution layout and exposes nothing else. Both
 * inflate overloads end in bind, which does no child lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_attribution.xml. */
public final class ComponentAttributionBinding {
    private final android.view.View rootView;

    private ComponentAttributionBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentAttributionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the layout's own root, and parent only
     * supplies layout params. Attaching happens later through addView, so attachToParent true
     * needs a non-null parent.
     */
    public static ComponentAttributionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_attribution, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentAttributionBinding bind(View rootView) {
        return new ComponentAttributionBinding((android.view.View) rootView);
    }
}
