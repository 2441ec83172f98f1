/*
 * Keeps the root view of component_chat_attribution and nothing else. Each inflate overload ends
 * in bind, which only wraps the view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_attribution.xml. */
public final class ComponentChatAttributionBinding {
    private final android.view.View rootView;

    private ComponentChatAttributionBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root comes back detached and without parent
     * layout params.
     */
    public static ComponentChatAttributionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentChatAttributionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_attribution, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatAttributionBinding bind(View rootView) {
        // The cast to View never fails for a non-null argument, and a null argument is stored as
        // is.
        return new ComponentChatAttributionBinding((android.view.View) rootView);
    }
}
