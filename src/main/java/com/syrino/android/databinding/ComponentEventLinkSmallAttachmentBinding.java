/*
 * Wraps the root of the small event link attachment layout, typed as a LinearLayout, and binds no
 * children, so getRoot is the only view callers reach through it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_event_link_small_attachment.xml. */
public final class ComponentEventLinkSmallAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentEventLinkSmallAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentEventLinkSmallAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentEventLinkSmallAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the inflater build layout
        // params without adding the view. The addView below adds it only when the flag is set.
        View root = inflater.inflate(R.layout.component_event_link_small_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentEventLinkSmallAttachmentBinding bind(View rootView) {
        return new ComponentEventLinkSmallAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
