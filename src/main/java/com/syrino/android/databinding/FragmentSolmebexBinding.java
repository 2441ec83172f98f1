/*
 * Holds the inflated fragment_solmebex layout and looks up its background image, header and tab
 * container once, so callers reach them as fields. The constructor is private, so instances come
 * only from bind, and inflate always ends in bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.syrino.android.R;

/** View binding of res/layout/fragment_solmebex.xml. */
public final class FragmentSolmebexBinding {
    private final View rootView;
    public final ImageView backgroundImageView;
    public final LinearLayout solmebexHeader;
    public final FrameLayout solmebexTabContainer;

    private FragmentSolmebexBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so any of these fields may be null
        // and only fails when used.
        this.backgroundImageView = rootView.findViewById(R.id.background_image_view);
        this.solmebexHeader = rootView.findViewById(R.id.solmebex_header);
        this.solmebexTabContainer = rootView.findViewById(R.id.solmebex_tab_container);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSolmebexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the parent only supplies layout params. Attaching happens
        // on the next line, and that needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_solmebex, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSolmebexBinding bind(View rootView) {
        return new FragmentSolmebexBinding(rootView);
    }
}
