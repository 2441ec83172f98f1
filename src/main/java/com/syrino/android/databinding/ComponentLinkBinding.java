/*
 * Binds the link layout, whose LinearLayout root must hold two icons, an avatar and two text
 * views. Both inflate overloads reach bind, which looks up each of the five children, throws on
 * the first missing one, casts the root and passes everything to the constructor, so a built
 * binding never holds a null view. Callers read the public fields directly; getRoot returns the
 * root for adding to a hierarchy.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_link.xml. */
public final class ComponentLinkBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView leftIcon;
    public final com.syrino.android.ui.views.AvatarView leftAvatar;
    public final com.syrino.android.ui.views.CustomTextView titleText;
    public final com.syrino.android.ui.views.CustomTextView subtitleText;
    public final android.widget.ImageView rightIcon;

    /**
     * Takes views that bind has already found and checked; it does no lookups itself.
     */
    private ComponentLinkBinding(android.widget.LinearLayout rootView, android.widget.ImageView leftIcon, com.syrino.android.ui.views.AvatarView leftAvatar, com.syrino.android.ui.views.CustomTextView titleText, com.syrino.android.ui.views.CustomTextView subtitleText, android.widget.ImageView rightIcon) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.leftAvatar = leftAvatar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rightIcon = rightIcon;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false returns the inflated root; the
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.component_link, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run left_icon, left_avatar, title_text, subtitle_text, right_icon. For a tree
     * lacking only subtitle_text, three lookups succeed, then the fourth check throws
     * NullPointerException with "Missing required view with ID: subtitle_text" and right_icon is
     * never looked up. The root cast comes last, so a non-LinearLayout root with all five children
     * fails with ClassCastException.
     */
    public static ComponentLinkBinding bind(View rootView) {
        android.widget.ImageView leftIcon = rootView.findViewById(R.id.left_icon);
        if (leftIcon == null) throw new NullPointerException("Missing required view with ID: left_icon");
        com.syrino.android.ui.views.AvatarView leftAvatar = rootView.findViewById(R.id.left_avatar);
        if (leftAvatar == null) throw new NullPointerException("Missing required view with ID: left_avatar");
        com.syrino.android.ui.views.CustomTextView titleText = rootView.findViewById(R.id.title_text);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: title_text");
        com.syrino.android.ui.views.CustomTextView subtitleText = rootView.findViewById(R.id.subtitle_text);
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: subtitle_text");
        android.widget.ImageView rightIcon = rootView.findViewById(R.id.right_icon);
        if (rightIcon == null) throw new NullPointerException("Missing required view with ID: right_icon");
        return new ComponentLinkBinding((android.widget.LinearLayout) rootView, leftIcon, leftAvatar, titleText, subtitleText, rightIcon);
    }
}
