/*
 * Wraps the root of the membership status step layout as a LinearLayout with no child references;
 * every entry point funnels into bind for the cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_membership_status_step.xml. */
public final class ComponentMembershipStatusStepBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentMembershipStatusStepBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentMembershipStatusStepBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentMembershipStatusStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only, and must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.component_membership_status_step, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentMembershipStatusStepBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ComponentMembershipStatusStepBinding((android.widget.LinearLayout) rootView);
    }
}
