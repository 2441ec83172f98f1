/*
 * Inflates or wraps the fragment_member_events_list layout and exposes a title bar, a RecyclerView
 * and an empty-list text. bind checks top_bar_layout, events_list and empty_list_text in order,
 * throwing a NullPointerException that names the first missing id. It then casts the root to
 * LinearLayout. The constructor is reached only from bind, so each field of an instance is
 * non-null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_member_events_list.xml. */
public final class FragmentMemberEventsListBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout;
    public final androidx.recyclerview.widget.RecyclerView eventsList;
    public final android.widget.TextView emptyListText;

    private FragmentMemberEventsListBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout, androidx.recyclerview.widget.RecyclerView eventsList, android.widget.TextView emptyListText) {
        this.rootView = rootView;
        this.topBarLayout = topBarLayout;
        this.eventsList = eventsList;
        this.emptyListText = emptyListText;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is not attached and gets no layout params
     * from a container.
     */
    public static FragmentMemberEventsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMemberEventsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_member_events_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentMemberEventsListBinding bind(View rootView) {
        com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout = rootView.findViewById(R.id.top_bar_layout);
        if (topBarLayout == null) throw new NullPointerException("Missing required view with ID: top_bar_layout");
        // The generic lookup result is assigned to a RecyclerView variable. A view of another
        // class under events_list therefore throws ClassCastException before the null check.
        androidx.recyclerview.widget.RecyclerView eventsList = rootView.findViewById(R.id.events_list);
        if (eventsList == null) throw new NullPointerException("Missing required view with ID: events_list");
        android.widget.TextView emptyListText = rootView.findViewById(R.id.empty_list_text);
        if (emptyListText == null) throw new NullPointerException("Missing required view with ID: empty_list_text");
        // For example, a FrameLayout root holding all three children passes every check and then
        // fails at this cast.
        return new FragmentMemberEventsListBinding((android.widget.LinearLayout) rootView, topBarLayout, eventsList, emptyListText);
    }
}
