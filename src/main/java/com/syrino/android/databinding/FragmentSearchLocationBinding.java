package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_search_location.xml. */
public final class FragmentSearchLocationBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout;
    public final com.syrino.android.ui.views.CustomEditText locationEdit;
    public final androidx.recyclerview.widget.RecyclerView locationList;

    private FragmentSearchLocationBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout, com.syrino.android.ui.views.CustomEditText locationEdit, androidx.recyclerview.widget.RecyclerView locationList) {
        this.rootView = rootView;
        this.topBarLayout = topBarLayout;
        this.locationEdit = locationEdit;
        this.locationList = locationList;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchLocationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_location, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSearchLocationBinding bind(View rootView) {
        com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout = rootView.findViewById(R.id.top_bar_layout);
        if (topBarLayout == null) throw new NullPointerException("Missing required view with ID: top_bar_layout");
        com.syrino.android.ui.views.CustomEditText locationEdit = rootView.findViewById(R.id.location_edit);
        if (locationEdit == null) throw new NullPointerException("Missing required view with ID: location_edit");
        androidx.recyclerview.widget.RecyclerView locationList = rootView.findViewById(R.id.location_list);
        if (locationList == null) throw new NullPointerException("Missing required view with ID: location_list");
        return new FragmentSearchLocationBinding((android.widget.LinearLayout) rootView, topBarLayout, locationEdit, locationList);
    }
}
