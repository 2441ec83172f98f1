/*
 * Inflates or wraps the component_toast layout and exposes its icon and text views. bind looks up
 * both children before constructing. If one is absent it throws a NullPointerException that names
 * the first missing id. It also casts the root to LinearLayout, so a root of any other type throws
 * ClassCastException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_toast.xml. */
public final class ComponentToastBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView toastIcon;
    public final com.syrino.android.ui.views.CustomTextView toastText;

    private ComponentToastBinding(android.widget.LinearLayout rootView, android.widget.ImageView toastIcon, com.syrino.android.ui.views.CustomTextView toastText) {
        this.rootView = rootView;
        this.toastIcon = toastIcon;
        this.toastText = toastText;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentToastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentToastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params. With attachToRoot
        // false the call returns the inflated root itself, and attaching is done separately below.
        View root = inflater.inflate(R.layout.component_toast, parent, false);
        // Needs a non-null parent when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentToastBinding bind(View rootView) {
        android.widget.ImageView toastIcon = rootView.findViewById(R.id.toast_icon);
        if (toastIcon == null) throw new NullPointerException("Missing required view with ID: toast_icon");
        com.syrino.android.ui.views.CustomTextView toastText = rootView.findViewById(R.id.toast_text);
        if (toastText == null) throw new NullPointerException("Missing required view with ID: toast_text");
        return new ComponentToastBinding((android.widget.LinearLayout) rootView, toastIcon, toastText);
    }
}
