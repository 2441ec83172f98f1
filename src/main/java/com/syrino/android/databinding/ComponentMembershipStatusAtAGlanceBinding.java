/*
 * Binds the membership status at-a-glance layout, whose root must be a LinearLayout, and resolves
 * one status label in the constructor. bind casts the root before constructing, so a wrong root
 * type fails before the lookup runs.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_membership_status_at_a_glance.xml. */
public final class ComponentMembershipStatusAtAGlanceBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView statusLabel;

    private ComponentMembershipStatusAtAGlanceBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // The lookup is unchecked; statusLabel is null if status_label is absent from this tree.
        this.statusLabel = rootView.findViewById(com.syrino.android.R.id.status_label);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentMembershipStatusAtAGlanceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentMembershipStatusAtAGlanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the result, with params from the parent
        // when one is given.
        View root = inflater.inflate(R.layout.component_membership_status_at_a_glance, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentMembershipStatusAtAGlanceBinding bind(View rootView) {
        return new ComponentMembershipStatusAtAGlanceBinding((android.widget.LinearLayout) rootView);
    }
}
