/*
 * Binds the external onboarding header layout, which holds three custom text views for the titles
 * under a LinearLayout root. bind finds the three by id and passes them straight to the private
 * constructor without null checks. Only the three-argument inflate is offered.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

/** View binding of res/layout/component_external_onboarding_header.xml. */
public final class ComponentExternalOnboardingHeaderBinding {
    private final LinearLayout rootView;
    public final CustomTextView superTitle;
    public final CustomTextView title;
    public final CustomTextView secondaryTitle;

    private ComponentExternalOnboardingHeaderBinding(LinearLayout rootView, CustomTextView superTitle,
            CustomTextView title, CustomTextView secondaryTitle) {
        this.rootView = rootView;
        this.superTitle = superTitle;
        this.title = title;
        this.secondaryTitle = secondaryTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentExternalOnboardingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_external_onboarding_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentExternalOnboardingHeaderBinding bind(View rootView) {
        // A missing id yields a null field rather than an exception. Because each found view is
        // passed as a CustomTextView parameter, a view of another class under one of these ids
        // throws ClassCastException.
        return new ComponentExternalOnboardingHeaderBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.super_title), rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.secondary_title));
    }
}
