/*
 * Inflates or binds component_badge_flow, keeping its LinearLayout root and the BadgeFlowLayout
 * inside it. bind is the common end of both inflate overloads and throws NullPointerException when
 * badge_container is absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_badge_flow.xml. */
public final class ComponentBadgeFlowBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.BadgeFlowLayout badgeContainer;

    private ComponentBadgeFlowBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.BadgeFlowLayout badgeContainer) {
        this.rootView = rootView;
        this.badgeContainer = badgeContainer;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentBadgeFlowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentBadgeFlowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_badge_flow, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBadgeFlowBinding bind(View rootView) {
        // The assignment casts the found view to BadgeFlowLayout, so a badge_container of another
        // class throws ClassCastException instead of yielding null.
        com.syrino.android.ui.views.BadgeFlowLayout badgeContainer = rootView.findViewById(R.id.badge_container);
        if (badgeContainer == null) throw new NullPointerException("Missing required view with ID: badge_container");
        // The root must be a LinearLayout, and this cast runs only after the child check has
        // passed.
        return new ComponentBadgeFlowBinding((android.widget.LinearLayout) rootView, badgeContainer);
    }
}
