/*
 * Binds component_chat_toast, a LinearLayout root with an avatar image and two text views. bind
 * casts the root, and the constructor looks up each child by ID without checks. A child field is
 * therefore null when its ID is missing from the layout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_toast.xml. */
public final class ComponentChatToastBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView chatToastAvatar;
    public final android.widget.TextView chatToastSender;
    public final android.widget.TextView chatToastPreview;

    /**
     * The lookups run in the constructor after the root is stored. A root of the wrong class never
     * reaches this point, because it fails first at bind's cast.
     */
    private ComponentChatToastBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.chatToastAvatar = rootView.findViewById(R.id.chat_toast_avatar);
        this.chatToastSender = rootView.findViewById(R.id.chat_toast_sender);
        this.chatToastPreview = rootView.findViewById(R.id.chat_toast_preview);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentChatToastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it.
     */
    public static ComponentChatToastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_toast, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatToastBinding bind(View rootView) {
        return new ComponentChatToastBinding((android.widget.LinearLayout) rootView);
    }
}
