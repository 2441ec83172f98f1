/*
 * Holds the root of the internal onboarding footer layout as a plain View; inflate builds the tree
 * from the layout resource and bind wraps it unchanged.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_internal_onboarding_footer.xml. */
public final class ComponentInternalOnboardingFooterBinding {
    private final android.view.View rootView;

    private ComponentInternalOnboardingFooterBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentInternalOnboardingFooterBinding inflate(LayoutInflater inflater) {
        // With no parent the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static ComponentInternalOnboardingFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false is what makes inflate return the inflated root instead of the parent.
        View root = inflater.inflate(R.layout.component_internal_onboarding_footer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentInternalOnboardingFooterBinding bind(View rootView) {
        // The View cast cannot fail, so bind accepts any view.
        return new ComponentInternalOnboardingFooterBinding((android.view.View) rootView);
    }
}
