/*
 * Binds the comment reply layout by finding an avatar image and a text view under the root once,
 * at construction. Both are kept as public final fields for callers.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_comment_reply.xml. */
public final class ComponentCommentReplyBinding {
    private final View rootView;
    public final android.widget.ImageView commentReplyAvatar;
    public final android.widget.TextView commentReplyText;

    /**
     * Neither lookup is checked, so callers must expect null when the layout lacks
     * comment_reply_avatar or comment_reply_text.
     */
    private ComponentCommentReplyBinding(View rootView) {
        this.rootView = rootView;
        this.commentReplyAvatar = rootView.findViewById(R.id.comment_reply_avatar);
        this.commentReplyText = rootView.findViewById(R.id.comment_reply_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentCommentReplyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentCommentReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_comment_reply, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCommentReplyBinding bind(View rootView) {
        return new ComponentCommentReplyBinding(rootView);
    }
}
