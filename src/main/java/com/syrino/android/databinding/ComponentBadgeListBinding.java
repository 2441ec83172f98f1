/*
 * Wraps component_badge_list, a LinearLayout root with a LinearLayout child found by
 * badge_container. Both inflate overloads hand the fresh tree to bind, and bind refuses a tree
 * without that child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_badge_list.xml. */
public final class ComponentBadgeListBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.LinearLayout badgeContainer;

    private ComponentBadgeListBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout badgeContainer) {
        this.rootView = rootView;
        this.badgeContainer = badgeContainer;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentBadgeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentBadgeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater keeps the root detached until the addView below.
        View root = inflater.inflate(R.layout.component_badge_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBadgeListBinding bind(View rootView) {
        // ComponentBadgeFlowBinding binds the same badge_container ID as a BadgeFlowLayout. Here
        // any LinearLayout is accepted, and a view of another class throws ClassCastException at
        // this assignment.
        android.widget.LinearLayout badgeContainer = rootView.findViewById(R.id.badge_container);
        if (badgeContainer == null) throw new NullPointerException("Missing required view with ID: badge_container");
        return new ComponentBadgeListBinding((android.widget.LinearLayout) rootView, badgeContainer);
    }
}
