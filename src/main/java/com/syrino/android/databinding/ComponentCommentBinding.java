/*
 * Binds the comment layout by resolving its text views, media thumbnail and action bar children
 * once in the constructor and exposing them as public final fields. The root stays typed as a
 * plain View, so bind accepts any view and performs no cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_comment.xml. */
public final class ComponentCommentBinding {
    private final View rootView;
    public final android.widget.TextView commentAuthor;
    public final android.widget.TextView commentBody;
    public final com.syrino.android.features.media.views.ThumbnailView commentMedia;
    public final android.widget.LinearLayout commentActionBar;
    public final android.widget.TextView commentCheer;
    public final android.widget.TextView commentReply;
    public final android.widget.TextView commentOptions;

    /**
     * Nothing is null-checked, so a missing id leaves its field null. A view whose class differs
     * from the field type throws ClassCastException during construction.
     */
    private ComponentCommentBinding(View rootView) {
        this.rootView = rootView;
        this.commentAuthor = rootView.findViewById(R.id.comment_author);
        this.commentBody = rootView.findViewById(R.id.comment_body);
        this.commentMedia = rootView.findViewById(R.id.comment_media);
        this.commentActionBar = rootView.findViewById(R.id.comment_action_bar);
        this.commentCheer = rootView.findViewById(R.id.comment_cheer);
        this.commentReply = rootView.findViewById(R.id.comment_reply);
        this.commentOptions = rootView.findViewById(R.id.comment_options);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params to the inflater, while adding the view to it is left
        // to the attachToParent check below.
        View root = inflater.inflate(R.layout.component_comment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCommentBinding bind(View rootView) {
        return new ComponentCommentBinding(rootView);
    }
}
