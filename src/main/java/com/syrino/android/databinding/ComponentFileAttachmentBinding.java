/*
 * Wraps the root of the file attachment layout as a LinearLayout and holds no child references;
 * both inflate overloads funnel into bind, which does the one cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_file_attachment.xml. */
public final class ComponentFileAttachmentBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentFileAttachmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentFileAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentFileAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Handing the parent over with attachToRoot false lets the inflater build layout params
        // from it yet still return the inflated root rather than the parent, so attaching is done
        // by hand on the next line.
        View root = inflater.inflate(R.layout.component_file_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentFileAttachmentBinding bind(View rootView) {
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new ComponentFileAttachmentBinding((android.widget.LinearLayout) rootView);
    }
}
