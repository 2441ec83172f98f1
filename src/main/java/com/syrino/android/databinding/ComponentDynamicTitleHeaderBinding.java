/*
 * Binds the dynamic title header layout by looking up an image, a title, a subtitle and a video
 * link text view in the constructor and keeping them in public final fields. The root stays a
 * plain View, so bind's cast has no effect and any view is accepted.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_dynamic_title_header.xml. */
public final class ComponentDynamicTitleHeaderBinding {
    private final android.view.View rootView;
    public final android.widget.ImageView headerImage;
    public final android.widget.TextView headerTitle;
    public final android.widget.TextView headerSubtitle;
    public final android.widget.TextView headerVideoLink;

    /**
     * Lookups are not checked, so any of the four fields is null when the root lacks that id, and
     * callers must check before use.
     */
    private ComponentDynamicTitleHeaderBinding(android.view.View rootView) {
        this.rootView = rootView;
        this.headerImage = rootView.findViewById(R.id.header_image);
        this.headerTitle = rootView.findViewById(R.id.header_title);
        this.headerSubtitle = rootView.findViewById(R.id.header_subtitle);
        this.headerVideoLink = rootView.findViewById(R.id.header_video_link);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentDynamicTitleHeaderBinding inflate(LayoutInflater inflater) {
        // No parent and no attach.
        return inflate(inflater, null, false);
    }

    public static ComponentDynamicTitleHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_dynamic_title_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentDynamicTitleHeaderBinding bind(View rootView) {
        return new ComponentDynamicTitleHeaderBinding((android.view.View) rootView);
    }
}
