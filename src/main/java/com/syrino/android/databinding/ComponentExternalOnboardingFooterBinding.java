/*
 * Binds the external onboarding footer layout, whose LinearLayout root holds a button container
 * and three text buttons. bind looks up all four children and throws if any is absent. Only then
 * does it cast the root and build the binding, so every field of a returned binding is non-null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_external_onboarding_footer.xml. */
public final class ComponentExternalOnboardingFooterBinding {
    private final LinearLayout rootView;
    public final LinearLayout actionButtonLayout;
    public final TextView actionButton;
    public final TextView backButton;
    public final TextView nextButton;

    private ComponentExternalOnboardingFooterBinding(LinearLayout rootView, LinearLayout actionButtonLayout,
            TextView actionButton, TextView backButton, TextView nextButton) {
        this.rootView = rootView;
        this.actionButtonLayout = actionButtonLayout;
        this.actionButton = actionButton;
        this.backButton = backButton;
        this.nextButton = nextButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentExternalOnboardingFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentExternalOnboardingFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_external_onboarding_footer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentExternalOnboardingFooterBinding bind(View rootView) {
        LinearLayout actionButtonLayout = rootView.findViewById(R.id.action_button_layout);
        TextView actionButton = rootView.findViewById(R.id.action_button);
        TextView backButton = rootView.findViewById(R.id.back_button);
        TextView nextButton = rootView.findViewById(R.id.next_button);
        // One combined check covers all four lookups, so the message names the layout but not the
        // missing id. For example, a layout lacking only back_button fails with the same text as
        // one lacking all four.
        if (actionButtonLayout == null || actionButton == null || backButton == null || nextButton == null) {
            throw new NullPointerException("Missing required view in component_external_onboarding_footer");
        }
        // The cast runs after the checks, so a wrong root class with complete children throws
        // ClassCastException instead.
        return new ComponentExternalOnboardingFooterBinding((LinearLayout) rootView, actionButtonLayout, actionButton, backButton, nextButton);
    }
}
