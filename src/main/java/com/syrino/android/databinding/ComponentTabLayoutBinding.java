/*
 * Inflates the tab layout and exposes its root as a LinearLayout, binding no child views. The cast
 * in bind is what gives getRoot its type.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_tab_layout.xml. */
public final class ComponentTabLayoutBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentTabLayoutBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentTabLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentTabLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives layout params for that parent without
        // attaching.
        View root = inflater.inflate(R.layout.component_tab_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentTabLayoutBinding bind(View rootView) {
        // Any root that is not a LinearLayout, including one passed to bind from elsewhere, fails
        // with ClassCastException.
        return new ComponentTabLayoutBinding((android.widget.LinearLayout) rootView);
    }
}
