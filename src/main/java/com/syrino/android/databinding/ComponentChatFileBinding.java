/*
 * Wraps the component_chat_file root view. inflate builds the tree and bind stores it without any
 * child lookup.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_chat_file.xml. */
public final class ComponentChatFileBinding {
    private final android.view.View rootView;

    private ComponentChatFileBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentChatFileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; the addView step does. The parent receives the root only when
     * attachToParent is true, and it must then be non-null.
     */
    public static ComponentChatFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_chat_file, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentChatFileBinding bind(View rootView) {
        // Any View is accepted as the root.
        return new ComponentChatFileBinding((android.view.View) rootView);
    }
}
