/*
 * Binds component_chat_text, keeping the root View and the TextView found by message_text. The
 * inflate overloads hand the new tree to bind, which looks up the text view without validating it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_text.xml. */
public final class ComponentChatTextBinding {
    private final android.view.View rootView;
    public final android.widget.TextView messageText;

    private ComponentChatTextBinding(android.view.View rootView, android.widget.TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentChatTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatTextBinding bind(View rootView) {
        // The lookup result is not null-checked, so messageText is null if the layout has no
        // message_text. A non-TextView under that ID throws ClassCastException, and a null
        // rootView throws NullPointerException here.
        return new ComponentChatTextBinding((android.view.View) rootView,
                (android.widget.TextView) rootView.findViewById(R.id.message_text));
    }
}
