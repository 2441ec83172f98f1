/*
 * Inflates or wraps the post checklist layout and gives back its root view. Every path ends in
 * bind, which stores the root without looking up any child views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_post_checklist.xml. */
public final class ComponentPostChecklistBinding {
    private final android.view.View rootView;

    private ComponentPostChecklistBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentPostChecklistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters while the root is inflated unattached. The root is
     * added to the parent only when attachToParent is true, which then requires the parent to be
     * non-null.
     */
    public static ComponentPostChecklistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_post_checklist, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPostChecklistBinding bind(View rootView) {
        return new ComponentPostChecklistBinding(rootView);
    }
}
