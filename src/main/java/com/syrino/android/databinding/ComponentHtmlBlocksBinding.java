/*
 * Binds the HTML blocks layout, whose root must be a LinearLayout holding a blocks container and a
 * see_more text view. bind looks both children up, refuses a tree missing either, then casts the
 * root and hands all three to the constructor, so a built binding never has null fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_html_blocks.xml. */
public final class ComponentHtmlBlocksBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.LinearLayout blocks;
    public final com.syrino.android.ui.views.CustomTextView seeMore;

    private ComponentHtmlBlocksBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout blocks, com.syrino.android.ui.views.CustomTextView seeMore) {
        this.rootView = rootView;
        this.blocks = blocks;
        this.seeMore = seeMore;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentHtmlBlocksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentHtmlBlocksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the inflated root rather than the parent;
        // the parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.component_html_blocks, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run in order blocks, then see_more; the first that returns null throws
     * NullPointerException naming its ID. The root cast is attempted only after both succeed, so a
     * root that is not a LinearLayout fails with ClassCastException, not with a missing-view
     * message.
     */
    public static ComponentHtmlBlocksBinding bind(View rootView) {
        android.widget.LinearLayout blocks = rootView.findViewById(R.id.blocks);
        if (blocks == null) throw new NullPointerException("Missing required view with ID: blocks");
        com.syrino.android.ui.views.CustomTextView seeMore = rootView.findViewById(R.id.see_more);
        if (seeMore == null) throw new NullPointerException("Missing required view with ID: see_more");
        return new ComponentHtmlBlocksBinding((android.widget.LinearLayout) rootView, blocks, seeMore);
    }
}
