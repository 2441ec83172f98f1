/*
 * Binds space_members_list_fragment, whose root is a SwipeRefreshLayout that also contains the
 * member list and the empty-state text. bind casts the inflated root to that type, so a layout
 * with any other root type fails there with ClassCastException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.syrino.android.R;

/** View binding of res/layout/space_members_list_fragment.xml. */
public final class SpaceMembersListFragmentBinding {
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout pullRefreshLayout;
    public final RecyclerView recyclerview;
    public final TextView emptyTextview;

    private SpaceMembersListFragmentBinding(SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // The pull-to-refresh view is the root itself, so pullRefreshLayout and getRoot refer to
        // the same object.
        this.pullRefreshLayout = rootView;
        this.recyclerview = rootView.findViewById(R.id.recyclerview);
        this.emptyTextview = rootView.findViewById(R.id.empty_textview);
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static SpaceMembersListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.space_members_list_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SpaceMembersListFragmentBinding bind(View rootView) {
        // Casting null succeeds, but the constructor's first findViewById then throws
        // NullPointerException.
        return new SpaceMembersListFragmentBinding((SwipeRefreshLayout) rootView);
    }
}
