/*
 * Binds the comment pager layout, holding a text view and a progress bar that the constructor
 * finds by id. Each inflate path and a direct bind call perform the same lookups on the given
 * root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_comment_pager.xml. */
public final class ComponentCommentPagerBinding {
    private final View rootView;
    public final android.widget.TextView commentPagerText;
    public final android.widget.ProgressBar commentPagerProgress;

    /**
     * Lookups are unchecked, so a field is null when its id is absent from the inflated layout.
     */
    private ComponentCommentPagerBinding(View rootView) {
        this.rootView = rootView;
        this.commentPagerText = rootView.findViewById(R.id.comment_pager_text);
        this.commentPagerProgress = rootView.findViewById(R.id.comment_pager_progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentCommentPagerBinding inflate(LayoutInflater inflater) {
        // Equivalent to the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    public static ComponentCommentPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_comment_pager, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCommentPagerBinding bind(View rootView) {
        return new ComponentCommentPagerBinding(rootView);
    }
}
