/*
 * Inflates or wraps the component_video_attachment layout and exposes its title text and remove
 * icon. bind resolves both children before constructing, so a successfully built instance has both
 * fields non-null. The root must be a LinearLayout, or the cast throws ClassCastException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_video_attachment.xml. */
public final class ComponentVideoAttachmentBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView videoAttachmentTitle;
    public final android.widget.ImageView videoAttachmentRemove;

    private ComponentVideoAttachmentBinding(android.widget.LinearLayout rootView, android.widget.TextView videoAttachmentTitle, android.widget.ImageView videoAttachmentRemove) {
        this.rootView = rootView;
        this.videoAttachmentTitle = videoAttachmentTitle;
        this.videoAttachmentRemove = videoAttachmentRemove;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentVideoAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, since addView is called on it directly.
     * The inflater itself is always told not to attach.
     */
    public static ComponentVideoAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_video_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentVideoAttachmentBinding bind(View rootView) {
        android.widget.TextView videoAttachmentTitle = rootView.findViewById(R.id.video_attachment_title);
        // The exception message names the id. A layout missing video_attachment_title fails here,
        // before video_attachment_remove is checked.
        if (videoAttachmentTitle == null) throw new NullPointerException("Missing required view with ID: video_attachment_title");
        android.widget.ImageView videoAttachmentRemove = rootView.findViewById(R.id.video_attachment_remove);
        if (videoAttachmentRemove == null) throw new NullPointerException("Missing required view with ID: video_attachment_remove");
        return new ComponentVideoAttachmentBinding((android.widget.LinearLayout) rootView, videoAttachmentTitle, videoAttachmentRemove);
    }
}
