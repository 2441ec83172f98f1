/*
 * Inflates or binds the poll link attachment layout, exposing a LinearLayout root and text views
 * for the link's title, description and URL. Both inflate overloads end in bind. bind resolves
 * each child by id and fails on the first one missing, so a returned binding always holds all
 * three views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_poll_link_attachment.xml. */
public final class ComponentPollLinkAttachmentBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView linkTitle;
    public final android.widget.TextView linkDescription;
    public final android.widget.TextView linkUrl;

    private ComponentPollLinkAttachmentBinding(android.widget.LinearLayout rootView, android.widget.TextView linkTitle, android.widget.TextView linkDescription, android.widget.TextView linkUrl) {
        this.rootView = rootView;
        this.linkTitle = linkTitle;
        this.linkDescription = linkDescription;
        this.linkUrl = linkUrl;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentPollLinkAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout parameters during inflation. Adding the root to it is a
     * separate step taken only when attachToParent is true, and that step needs a non-null parent.
     */
    public static ComponentPollLinkAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_poll_link_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPollLinkAttachmentBinding bind(View rootView) {
        // The checks follow the order title, description, URL. Only the first missing id is
        // reported, because the throw ends the method.
        android.widget.TextView linkTitle = rootView.findViewById(R.id.link_title);
        if (linkTitle == null) throw new NullPointerException("Missing required view with ID: link_title");
        android.widget.TextView linkDescription = rootView.findViewById(R.id.link_description);
        if (linkDescription == null) throw new NullPointerException("Missing required view with ID: link_description");
        android.widget.TextView linkUrl = rootView.findViewById(R.id.link_url);
        if (linkUrl == null) throw new NullPointerException("Missing required view with ID: link_url");
        // The root must be a LinearLayout, or this cast throws ClassCastException even though all
        // three children were found.
        return new ComponentPollLinkAttachmentBinding((android.widget.LinearLayout) rootView, linkTitle, linkDescription, linkUrl);
    }
}
