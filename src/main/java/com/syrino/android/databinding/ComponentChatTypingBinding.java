/*
 * Holds only the root view of the chat typing layout, and no child views are looked up. Both
 * inflate overloads end in bind, which wraps whatever view it is given.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_typing.xml. */
public final class ComponentChatTypingBinding {
    private final android.view.View rootView;

    private ComponentChatTypingBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatTypingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentChatTypingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params from
        // that parent, while attaching stays under attachToParent. A true flag with a null parent
        // throws on addView.
        View root = inflater.inflate(R.layout.component_chat_typing, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatTypingBinding bind(View rootView) {
        return new ComponentChatTypingBinding((android.view.View) rootView);
    }
}
