/*
 * Inflates or wraps the fragment_legacy_tabbed_parent layout and exposes a BadgeView and a
 * NoSwipeViewPager. bind casts the root to LinearLayout. The constructor looks up both ids without
 * null checks, so a field is null when its id is absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.NoSwipeViewPager;

/** View binding of res/layout/fragment_legacy_tabbed_parent.xml. */
public final class FragmentLegacyTabbedParentBinding {
    private final android.widget.LinearLayout rootView;
    public final BadgeView basicFilterBadge;
    public final NoSwipeViewPager noSwipeTabPager;

    private FragmentLegacyTabbedParentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // If the view under this id is not a BadgeView, construction throws ClassCastException
        // here.
        this.basicFilterBadge = rootView.findViewById(R.id.basic_filter_badge);
        this.noSwipeTabPager = rootView.findViewById(R.id.no_swipe_tab_pager);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLegacyTabbedParentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_legacy_tabbed_parent, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentLegacyTabbedParentBinding bind(View rootView) {
        return new FragmentLegacyTabbedParentBinding((android.widget.LinearLayout) rootView);
    }
}
