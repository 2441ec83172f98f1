/*
 * Gives a binding for component_avatar_header that holds only the root view. inflate builds the
 * tree and bind wraps it without looking up any child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_avatar_header.xml. */
public final class ComponentAvatarHeaderBinding {
    private final android.view.View rootView;

    private ComponentAvatarHeaderBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentAvatarHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentAvatarHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_avatar_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * No null check is made here, so a null rootView yields a binding whose getRoot returns null.
     */
    public static ComponentAvatarHeaderBinding bind(View rootView) {
        return new ComponentAvatarHeaderBinding((android.view.View) rootView);
    }
}
