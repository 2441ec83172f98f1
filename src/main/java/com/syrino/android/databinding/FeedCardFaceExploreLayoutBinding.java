/*
 * Inflates or wraps the feed_card_face_explore_layout layout and resolves ten child views. They
 * are a title, a face container, a detail section with name, bio and two buttons, an invite
 * section with its text, and a horizontal RecyclerView. bind casts the root to LinearLayout. The
 * constructor looks up each id without null checks, so a field is null when the tree lacks its id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrino.android.R;

/** View binding of res/layout/feed_card_face_explore_layout.xml. */
public final class FeedCardFaceExploreLayoutBinding {
    private final LinearLayout rootView;
    public final TextView faceTitleTextview;
    public final FrameLayout faceContainer;
    public final LinearLayout detailLayout;
    public final TextView detailNameTextview;
    public final TextView detailBioTextview;
    public final Button detailActionButton;
    public final Button detailBackButton;
    public final LinearLayout inviteLayout;
    public final TextView inviteTextview;
    public final RecyclerView horizontalRecyclerview;

    private FeedCardFaceExploreLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole subtree from the root. Nested views are therefore found
        // directly, without first looking up their containers.
        this.faceTitleTextview = rootView.findViewById(R.id.face_title_textview);
        this.faceContainer = rootView.findViewById(R.id.face_container);
        this.detailLayout = rootView.findViewById(R.id.detail_layout);
        this.detailNameTextview = rootView.findViewById(R.id.detail_name_textview);
        this.detailBioTextview = rootView.findViewById(R.id.detail_bio_textview);
        this.detailActionButton = rootView.findViewById(R.id.detail_action_button);
        this.detailBackButton = rootView.findViewById(R.id.detail_back_button);
        this.inviteLayout = rootView.findViewById(R.id.invite_layout);
        this.inviteTextview = rootView.findViewById(R.id.invite_textview);
        this.horizontalRecyclerview = rootView.findViewById(R.id.horizontal_recyclerview);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FeedCardFaceExploreLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedCardFaceExploreLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed for layout params only. Calling with attachToParent true and a null
        // parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.feed_card_face_explore_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FeedCardFaceExploreLayoutBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any lookup.
        return new FeedCardFaceExploreLayoutBinding((LinearLayout) rootView);
    }
}
