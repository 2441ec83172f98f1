/*
 * Wraps the root of the image attachment layout as a LinearLayout with no child references;
 * inflate creates the tree and bind performs the cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_image_attachment.xml. */
public final class ComponentImageAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentImageAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentImageAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentImageAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false returns the layout's own root, sized
        // from the parent's layout params.
        View root = inflater.inflate(R.layout.component_image_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentImageAttachmentBinding bind(View rootView) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        return new ComponentImageAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
