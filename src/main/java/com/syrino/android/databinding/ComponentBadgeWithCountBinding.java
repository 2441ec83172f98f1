/*
 * Holds the component_badge_with_count tree, a FrameLayout root wrapping one BadgeWithCountView.
 * The inflate overloads create the views and pass the root to bind. bind finds the badge by ID and
 * throws NullPointerException naming badge_with_count if it is not there.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_badge_with_count.xml. */
public final class ComponentBadgeWithCountBinding {
    private final android.widget.FrameLayout rootView;
    public final com.syrino.android.ui.views.BadgeWithCountView badgeWithCount;

    private ComponentBadgeWithCountBinding(android.widget.FrameLayout rootView, com.syrino.android.ui.views.BadgeWithCountView badgeWithCount) {
        this.rootView = rootView;
        this.badgeWithCount = badgeWithCount;
    }

    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ComponentBadgeWithCountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Example: inflate(inflater, container, true) inflates detached, then calls
     * container.addView(root) and returns the binding. With false, the root stays unattached until
     * it is added elsewhere.
     */
    public static ComponentBadgeWithCountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_badge_with_count, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBadgeWithCountBinding bind(View rootView) {
        com.syrino.android.ui.views.BadgeWithCountView badgeWithCount = rootView.findViewById(R.id.badge_with_count);
        if (badgeWithCount == null) throw new NullPointerException("Missing required view with ID: badge_with_count");
        // Casting the root to FrameLayout fails with ClassCastException if the layout's top
        // element is another class.
        return new ComponentBadgeWithCountBinding((android.widget.FrameLayout) rootView, badgeWithCount);
    }
}
