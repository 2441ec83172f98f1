/*
 * Holds the root of the component_welcome_detail layout without child references. inflate builds
 * the view and passes it to bind, which wraps it unchanged.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_welcome_detail.xml. */
public final class ComponentWelcomeDetailBinding {
    private final android.view.View rootView;

    private ComponentWelcomeDetailBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentWelcomeDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params during inflation even when attachToParent is false.
     * Attaching happens only through the explicit addView.
     */
    public static ComponentWelcomeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_welcome_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Any View type is accepted as the root.
     */
    public static ComponentWelcomeDetailBinding bind(View rootView) {
        return new ComponentWelcomeDetailBinding(rootView);
    }
}
