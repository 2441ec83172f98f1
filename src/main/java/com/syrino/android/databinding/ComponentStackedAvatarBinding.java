/*
 * Wraps the root of the stacked avatar layout; no child views are looked up, so the binding is a
 * typed holder for that one View.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_stacked_avatar.xml. */
public final class ComponentStackedAvatarBinding {
    private final android.view.View rootView;

    private ComponentStackedAvatarBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and never attaches.
     */
    public static ComponentStackedAvatarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentStackedAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attachToParent true with a null parent makes
        // the addView below throw NullPointerException.
        View root = inflater.inflate(R.layout.component_stacked_avatar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentStackedAvatarBinding bind(View rootView) {
        return new ComponentStackedAvatarBinding(rootView);
    }
}
