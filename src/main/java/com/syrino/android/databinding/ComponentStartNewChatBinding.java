/*
 * Holds the root of the start new chat layout without resolving any children; both inflate
 * overloads end in bind, which only wraps the given view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_start_new_chat.xml. */
public final class ComponentStartNewChatBinding {
    private final android.view.View rootView;

    /**
     * Private, so instances come only from bind.
     */
    private ComponentStartNewChatBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentStartNewChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentStartNewChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_start_new_chat, parent, false);
        // Attaching is done here and not by the inflater, and needs a non-null parent when
        // requested.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentStartNewChatBinding bind(View rootView) {
        return new ComponentStartNewChatBinding(rootView);
    }
}
