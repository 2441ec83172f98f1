/*
 * Binds the menu item layout, whose RelativeLayout root holds a title, avatar and icon on the
 * left, indicators on both sides, a right badge with its own click area, a spinner, a selection
 * bar, a coachmark and a fade-out view. Both inflate overloads reach bind, which finds and checks
 * every child before building the binding, so a finished binding has no null fields. Callers reach
 * children through the public fields and add the root through getRoot.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_menu_item.xml. */
public final class ComponentMenuItemBinding {
    private final android.widget.RelativeLayout rootView;
    public final com.syrino.android.ui.views.CustomTextView title;
    public final com.syrino.android.ui.views.AvatarView leftAvatar;
    public final android.widget.ImageView leftIcon;
    public final com.syrino.android.ui.views.IndicatorView leftIndicator;
    public final com.syrino.android.ui.views.IndicatorView rightIndicator;
    public final com.syrino.android.ui.views.BadgeView rightBadge;
    /**
     * Typed as a plain View; nothing here ties it to the badge beyond its ID.
     */
    public final android.view.View rightBadgeClickGrabber;
    public final com.syrino.android.ui.views.SpinnerView spinner;
    public final android.view.View selectionBar;
    public final com.syrino.android.ui.views.CoachmarkView coachmark;
    public final android.view.View fadeOut;

    /**
     * Receives views already found and null-checked by bind, in the same order as the fields; it
     * does no lookups.
     */
    private ComponentMenuItemBinding(android.widget.RelativeLayout rootView, com.syrino.android.ui.views.CustomTextView title, com.syrino.android.ui.views.AvatarView leftAvatar, android.widget.ImageView leftIcon, com.syrino.android.ui.views.IndicatorView leftIndicator, com.syrino.android.ui.views.IndicatorView rightIndicator, com.syrino.android.ui.views.BadgeView rightBadge, android.view.View rightBadgeClickGrabber, com.syrino.android.ui.views.SpinnerView spinner, android.view.View selectionBar, com.syrino.android.ui.views.CoachmarkView coachmark, android.view.View fadeOut) {
        this.rootView = rootView;
        this.title = title;
        this.leftAvatar = leftAvatar;
        this.leftIcon = leftIcon;
        this.leftIndicator = leftIndicator;
        this.rightIndicator = rightIndicator;
        this.rightBadge = rightBadge;
        this.rightBadgeClickGrabber = rightBadgeClickGrabber;
        this.spinner = spinner;
        this.selectionBar = selectionBar;
        this.coachmark = coachmark;
        this.fadeOut = fadeOut;
    }

    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    public static ComponentMenuItemBinding inflate(LayoutInflater inflater) {
        // Without a parent the root's layout_ size attributes go unused until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    public static ComponentMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root rather than the parent; the parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.component_menu_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Eleven lookups run in field order, each followed by a null check that throws
     * NullPointerException naming the missing ID. Checking stops at the first failure: a tree
     * lacking spinner passes seven checks, then throws "Missing required view with ID: spinner"
     * without looking up selection_bar, coachmark or fade_out.
     */
    public static ComponentMenuItemBinding bind(View rootView) {
        com.syrino.android.ui.views.CustomTextView title = rootView.findViewById(R.id.title);
        if (title == null) throw new NullPointerException("Missing required view with ID: title");
        com.syrino.android.ui.views.AvatarView leftAvatar = rootView.findViewById(R.id.left_avatar);
        if (leftAvatar == null) throw new NullPointerException("Missing required view with ID: left_avatar");
        android.widget.ImageView leftIcon = rootView.findViewById(R.id.left_icon);
        if (leftIcon == null) throw new NullPointerException("Missing required view with ID: left_icon");
        com.syrino.android.ui.views.IndicatorView leftIndicator = rootView.findViewById(R.id.left_indicator);
        if (leftIndicator == null) throw new NullPointerException("Missing required view with ID: left_indicator");
        com.syrino.android.ui.views.IndicatorView rightIndicator = rootView.findViewById(R.id.right_indicator);
        if (rightIndicator == null) throw new NullPointerException("Missing required view with ID: right_indicator");
        com.syrino.android.ui.views.BadgeView rightBadge = rootView.findViewById(R.id.right_badge);
        if (rightBadge == null) throw new NullPointerException("Missing required view with ID: right_badge");
        android.view.View rightBadgeClickGrabber = rootView.findViewById(R.id.right_badge_click_grabber);
        if (rightBadgeClickGrabber == null) throw new NullPointerException("Missing required view with ID: right_badge_click_grabber");
        com.syrino.android.ui.views.SpinnerView spinner = rootView.findViewById(R.id.spinner);
        if (spinner == null) throw new NullPointerException("Missing required view with ID: spinner");
        android.view.View selectionBar = rootView.findViewById(R.id.selection_bar);
        if (selectionBar == null) throw new NullPointerException("Missing required view with ID: selection_bar");
        com.syrino.android.ui.views.CoachmarkView coachmark = rootView.findViewById(R.id.coachmark);
        if (coachmark == null) throw new NullPointerException("Missing required view with ID: coachmark");
        android.view.View fadeOut = rootView.findViewById(R.id.fade_out);
        if (fadeOut == null) throw new NullPointerException("Missing required view with ID: fade_out");
        // The RelativeLayout cast comes after all child checks, so a wrong root type with every
        // child present fails with ClassCastException, not a missing-view message.
        return new ComponentMenuItemBinding((android.widget.RelativeLayout) rootView, title, leftAvatar, leftIcon, leftIndicator, rightIndicator, rightBadge, rightBadgeClickGrabber, spinner, selectionBar, coachmark, fadeOut);
    }
}
