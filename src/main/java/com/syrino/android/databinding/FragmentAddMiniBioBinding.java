/*
 * Inflates or wraps the fragment_add_mini_bio layout and exposes its title bar and text input.
 * bind checks top_bar_layout, then mini_bio_edittext, and throws a NullPointerException naming any
 * missing id. Only then does it build the instance, so both fields are non-null whenever
 * construction succeeds.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_add_mini_bio.xml. */
public final class FragmentAddMiniBioBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout;
    public final com.syrino.android.ui.views.CustomEditText miniBioEdittext;

    private FragmentAddMiniBioBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout, com.syrino.android.ui.views.CustomEditText miniBioEdittext) {
        this.rootView = rootView;
        this.topBarLayout = topBarLayout;
        this.miniBioEdittext = miniBioEdittext;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Forwards with no parent, so the root's layout_ attributes are not turned into layout params
     * and nothing is attached.
     */
    public static FragmentAddMiniBioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddMiniBioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_mini_bio, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentAddMiniBioBinding bind(View rootView) {
        com.syrino.android.ui.views.SelfBalancingTitleLayout topBarLayout = rootView.findViewById(R.id.top_bar_layout);
        if (topBarLayout == null) throw new NullPointerException("Missing required view with ID: top_bar_layout");
        com.syrino.android.ui.views.CustomEditText miniBioEdittext = rootView.findViewById(R.id.mini_bio_edittext);
        if (miniBioEdittext == null) throw new NullPointerException("Missing required view with ID: mini_bio_edittext");
        // The LinearLayout cast runs after both lookups, so a missing child is reported before a
        // wrong root type.
        return new FragmentAddMiniBioBinding((android.widget.LinearLayout) rootView, topBarLayout, miniBioEdittext);
    }
}
