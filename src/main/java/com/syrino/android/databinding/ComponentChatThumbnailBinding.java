/*
 * Wraps the component_chat_thumbnail root with no child references, and both inflate paths return
 * through bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_thumbnail.xml. */
public final class ComponentChatThumbnailBinding {
    private final android.view.View rootView;

    private ComponentChatThumbnailBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatThumbnailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflated view is the layout's own root because attachToRoot is false. A given parent
     * only supplies layout params until addView runs.
     */
    public static ComponentChatThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_thumbnail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatThumbnailBinding bind(View rootView) {
        // bind accepts any View, including null, and stores it unchanged.
        return new ComponentChatThumbnailBinding((android.view.View) rootView);
    }
}
