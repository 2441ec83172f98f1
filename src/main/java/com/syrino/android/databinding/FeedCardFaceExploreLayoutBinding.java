package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/feed_card_face_explore_layout.xml. */
public final class FeedCardFaceExploreLayoutBinding {
    private final android.widget.LinearLayout rootView;

    private FeedCardFaceExploreLayoutBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FeedCardFaceExploreLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedCardFaceExploreLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feed_card_face_explore_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FeedCardFaceExploreLayoutBinding bind(View rootView) {
        return new FeedCardFaceExploreLayoutBinding((android.widget.LinearLayout) rootView);
    }
}
