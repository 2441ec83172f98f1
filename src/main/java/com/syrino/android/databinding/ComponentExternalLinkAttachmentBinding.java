/*
 * Wraps the root of the external link attachment layout as a LinearLayout and binds no children.
 * The single-argument inflate passes no parent and the three-argument one may attach; both end in
 * bind's cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_external_link_attachment.xml. */
public final class ComponentExternalLinkAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentExternalLinkAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentExternalLinkAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentExternalLinkAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_external_link_attachment, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentExternalLinkAttachmentBinding bind(View rootView) {
        // Any root that is not a LinearLayout throws ClassCastException here.
        return new ComponentExternalLinkAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
