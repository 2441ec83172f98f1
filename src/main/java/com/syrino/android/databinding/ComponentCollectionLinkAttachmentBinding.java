/*
 * Wraps the root of the collection link attachment layout, typed as a LinearLayout, without
 * binding any children. Every path ends in bind, which casts the given view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_collection_link_attachment.xml. */
public final class ComponentCollectionLinkAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentCollectionLinkAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentCollectionLinkAttachmentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so no layout params come from a container.
        return inflate(inflater, null, false);
    }

    public static ComponentCollectionLinkAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_collection_link_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCollectionLinkAttachmentBinding bind(View rootView) {
        // The cast requires a LinearLayout root, and any other view type throws
        // ClassCastException. A null view yields a binding whose getRoot returns null.
        return new ComponentCollectionLinkAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
