/*
 * Binds the internal onboarding header layout, whose root must be a LinearLayout, and resolves
 * three title text views by ID in the constructor. Every path goes inflate to bind to constructor;
 * bind casts the root first, so a wrong root type fails before any lookup. The lookups are
 * unchecked, so a missing ID leaves that field null rather than throwing.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_internal_onboarding_header.xml. */
public final class ComponentInternalOnboardingHeaderBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.CustomTextView superTitle;
    public final com.syrino.android.ui.views.CustomTextView subTitle;
    public final com.syrino.android.ui.views.CustomTextView secondaryTitle;

    /**
     * superTitle, subTitle and secondaryTitle are each null when their ID is absent from this
     * tree; the fully qualified R here is the same class as the imported R.
     */
    private ComponentInternalOnboardingHeaderBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.superTitle = rootView.findViewById(com.syrino.android.R.id.super_title);
        this.subTitle = rootView.findViewById(com.syrino.android.R.id.sub_title);
        this.secondaryTitle = rootView.findViewById(com.syrino.android.R.id.secondary_title);
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentInternalOnboardingHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentInternalOnboardingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only; the inflated root is what gets bound and, on
        // request, added.
        View root = inflater.inflate(R.layout.component_internal_onboarding_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentInternalOnboardingHeaderBinding bind(View rootView) {
        return new ComponentInternalOnboardingHeaderBinding((android.widget.LinearLayout) rootView);
    }
}
