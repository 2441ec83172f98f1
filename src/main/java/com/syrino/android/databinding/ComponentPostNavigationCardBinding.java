/*
 * Inflates or binds the post navigation card layout and exposes its root with a label, title,
 * subtitle, icon and progress bar. Unlike bindings that check children in bind, this one passes
 * the root straight to the constructor, which looks up all five views by id without checks. The
 * root is kept as a plain View, so any root type is accepted.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_post_navigation_card.xml. */
public final class ComponentPostNavigationCardBinding {
    private final View rootView;
    /**
     * Each of these five fields comes from findViewById with no null check. Any view whose id is
     * absent from the layout is left null, and code using that field must check for it.
     */
    public final TextView postNavigationLabel;
    public final TextView postNavigationTitle;
    public final TextView postNavigationSubtitle;
    public final ImageView postNavigationIcon;
    public final ProgressBar postNavigationProgress;

    private ComponentPostNavigationCardBinding(View rootView) {
        this.rootView = rootView;
        this.postNavigationLabel = rootView.findViewById(R.id.post_navigation_label);
        this.postNavigationTitle = rootView.findViewById(R.id.post_navigation_title);
        this.postNavigationSubtitle = rootView.findViewById(R.id.post_navigation_subtitle);
        this.postNavigationIcon = rootView.findViewById(R.id.post_navigation_icon);
        this.postNavigationProgress = rootView.findViewById(R.id.post_navigation_progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentPostNavigationCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent provides layout parameters during inflation. The root is added to it only when
     * attachToParent is true, so a null parent works only with false.
     */
    public static ComponentPostNavigationCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_post_navigation_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * bind neither checks nor casts the root, so any view can be bound, and a view without these
     * ids yields a binding whose fields are null.
     */
    public static ComponentPostNavigationCardBinding bind(View rootView) {
        return new ComponentPostNavigationCardBinding(rootView);
    }
}
