/*
 * Wraps the root of the small internal link attachment layout as a LinearLayout with no child
 * references. The one-argument inflate defers to the three-argument one, which defers to bind for
 * the cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_internal_link_small_attachment.xml. */
public final class ComponentInternalLinkSmallAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentInternalLinkSmallAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentInternalLinkSmallAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentInternalLinkSmallAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Using the parent only for layout params lets inflate return the inflated root; addView
        // then attaches it if asked, and parent must be non-null in that case.
        View root = inflater.inflate(R.layout.component_internal_link_small_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentInternalLinkSmallAttachmentBinding bind(View rootView) {
        // A root of any other type fails here with ClassCastException.
        return new ComponentInternalLinkSmallAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
