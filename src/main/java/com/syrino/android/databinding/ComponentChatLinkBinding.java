/*
 * Holds the component_chat_link root. The inflate overloads create the tree, optionally add it to
 * parent and pass it to bind, which wraps it unchanged.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_link.xml. */
public final class ComponentChatLinkBinding {
    private final android.view.View rootView;

    private ComponentChatLinkBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, adding getRoot() to another parent afterwards fails, because the
     * root already has a parent.
     */
    public static ComponentChatLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_link, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatLinkBinding bind(View rootView) {
        return new ComponentChatLinkBinding((android.view.View) rootView);
    }
}
