/*
 * Wraps the root of the shadow layout; no child views are looked up, so the binding only carries
 * that root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_shadow.xml. */
public final class ComponentShadowBinding {
    private final android.view.View rootView;

    private ComponentShadowBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-specific layout params and is never
     * attached.
     */
    public static ComponentShadowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentShadowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_shadow, parent, false);
        // Calling this with attachToParent true and a null parent throws NullPointerException at
        // addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentShadowBinding bind(View rootView) {
        return new ComponentShadowBinding(rootView);
    }
}
