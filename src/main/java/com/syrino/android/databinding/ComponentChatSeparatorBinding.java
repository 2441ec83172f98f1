/*
 * Gives access to the inflated component_chat_separator root alone. inflate creates and optionally
 * attaches the tree, and bind wraps it as is.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_separator.xml. */
public final class ComponentChatSeparatorBinding {
    private final android.view.View rootView;

    private ComponentChatSeparatorBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatSeparatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null because addView is called on it. The
     * binding is returned either way.
     */
    public static ComponentChatSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_separator, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatSeparatorBinding bind(View rootView) {
        // Neither a null check nor any type check beyond View happens here.
        return new ComponentChatSeparatorBinding((android.view.View) rootView);
    }
}
