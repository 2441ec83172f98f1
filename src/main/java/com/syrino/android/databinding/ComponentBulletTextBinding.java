/*
 * Binds component_bullet_text by holding only its LinearLayout root. bind does no child lookups,
 * so any LinearLayout can be wrapped.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_bullet_text.xml. */
public final class ComponentBulletTextBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentBulletTextBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentBulletTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A binding is returned whether or not the view is attached, but attaching needs a non-null
     * parent.
     */
    public static ComponentBulletTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_bullet_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBulletTextBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException, while a null root passes
        // the cast and is stored.
        return new ComponentBulletTextBinding((android.widget.LinearLayout) rootView);
    }
}
