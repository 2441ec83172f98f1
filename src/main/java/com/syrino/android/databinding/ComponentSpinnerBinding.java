/*
 * Inflates the spinner layout and keeps its root typed as LinearLayout, with no child views bound.
 * bind does the cast, so getRoot can return the concrete type.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_spinner.xml. */
public final class ComponentSpinnerBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentSpinnerBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentSpinnerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_spinner, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSpinnerBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, whether it came from
        // inflate or from a caller's own bind call.
        return new ComponentSpinnerBinding((android.widget.LinearLayout) rootView);
    }
}
