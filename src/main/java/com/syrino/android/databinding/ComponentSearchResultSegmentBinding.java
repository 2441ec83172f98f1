/*
 * Inflates or wraps the search result segment layout and returns its root view. Every path ends in
 * bind, which keeps only the root and performs no child lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_search_result_segment.xml. */
public final class ComponentSearchResultSegmentBinding {
    private final android.view.View rootView;

    private ComponentSearchResultSegmentBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentSearchResultSegmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout parameters during inflation. The root is added to it only when
     * attachToParent is true, so a null parent is allowed only with false.
     */
    public static ComponentSearchResultSegmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_search_result_segment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSearchResultSegmentBinding bind(View rootView) {
        return new ComponentSearchResultSegmentBinding(rootView);
    }
}
