/*
 * Binds component_body_text, a FrameLayout root over a CustomTextView, a SpinnerView and a
 * CoachmarkView. Each inflate overload ends in bind, which resolves the children in the order
 * body_textview, spinner, coachmark. It stops at the first missing one, so any binding it returns
 * has all three.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_body_text.xml. */
public final class ComponentBodyTextBinding {
    private final android.widget.FrameLayout rootView;
    public final com.syrino.android.ui.views.CustomTextView bodyTextview;
    public final com.syrino.android.ui.views.SpinnerView spinner;
    public final com.syrino.android.ui.views.CoachmarkView coachmark;

    private ComponentBodyTextBinding(android.widget.FrameLayout rootView, com.syrino.android.ui.views.CustomTextView bodyTextview, com.syrino.android.ui.views.SpinnerView spinner, com.syrino.android.ui.views.CoachmarkView coachmark) {
        this.rootView = rootView;
        this.bodyTextview = bodyTextview;
        this.spinner = spinner;
        this.coachmark = coachmark;
    }

    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ComponentBodyTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent argument only shapes the root's layout params during inflation. Attachment
     * happens in the next step and needs a non-null parent when attachToParent is true.
     */
    public static ComponentBodyTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_body_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentBodyTextBinding bind(View rootView) {
        // Each lookup searches the whole subtree under rootView, so nested children are found as
        // well as direct ones, and the first match for the ID is returned.
        com.syrino.android.ui.views.CustomTextView bodyTextview = rootView.findViewById(R.id.body_textview);
        if (bodyTextview == null) throw new NullPointerException("Missing required view with ID: body_textview");
        com.syrino.android.ui.views.SpinnerView spinner = rootView.findViewById(R.id.spinner);
        if (spinner == null) throw new NullPointerException("Missing required view with ID: spinner");
        com.syrino.android.ui.views.CoachmarkView coachmark = rootView.findViewById(R.id.coachmark);
        if (coachmark == null) throw new NullPointerException("Missing required view with ID: coachmark");
        // The root is cast to FrameLayout only after all three lookups succeed.
        return new ComponentBodyTextBinding((android.widget.FrameLayout) rootView, bodyTextview, spinner, coachmark);
    }
}
