/*
 * Inflates or wraps the composite_container layout and exposes only its root as a LinearLayout,
 * with no child references.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/composite_container.xml. */
public final class CompositeContainerBinding {
    private final android.widget.LinearLayout rootView;

    private CompositeContainerBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static CompositeContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompositeContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view; attaching is left to the following addView. The
        // returned binding's root is therefore the inflated view, not the parent.
        View root = inflater.inflate(R.layout.composite_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Because of this cast, a root that is not a LinearLayout throws ClassCastException.
     */
    public static CompositeContainerBinding bind(View rootView) {
        return new CompositeContainerBinding((android.widget.LinearLayout) rootView);
    }
}
