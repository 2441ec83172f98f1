/*
 * Builds a holder for component_avatar_detail that keeps its root View and the invite button,
 * description text and spinner found beneath it. inflate creates the tree and hands it to bind.
 * bind resolves each child by ID in turn and throws NullPointerException naming the first missing
 * ID, so no half-filled binding is returned.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_avatar_detail.xml. */
public final class ComponentAvatarDetailBinding {
    private final android.view.View rootView;
    public final com.syrino.android.ui.views.IconWithTextView inviteButton;
    public final com.syrino.android.ui.views.CustomTextView avatarDescription;
    public final com.syrino.android.ui.views.SpinnerView spinnerView;

    private ComponentAvatarDetailBinding(android.view.View rootView, com.syrino.android.ui.views.IconWithTextView inviteButton, com.syrino.android.ui.views.CustomTextView avatarDescription, com.syrino.android.ui.views.SpinnerView spinnerView) {
        this.rootView = rootView;
        this.inviteButton = inviteButton;
        this.avatarDescription = avatarDescription;
        this.spinnerView = spinnerView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentAvatarDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it. With
     * false it may be null and only affects the root's layout params.
     */
    public static ComponentAvatarDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_avatar_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentAvatarDetailBinding bind(View rootView) {
        com.syrino.android.ui.views.IconWithTextView inviteButton = rootView.findViewById(R.id.invite_button);
        if (inviteButton == null) throw new NullPointerException("Missing required view with ID: invite_button");
        com.syrino.android.ui.views.CustomTextView avatarDescription = rootView.findViewById(R.id.avatar_description);
        if (avatarDescription == null) throw new NullPointerException("Missing required view with ID: avatar_description");
        com.syrino.android.ui.views.SpinnerView spinnerView = rootView.findViewById(R.id.spinner_view);
        if (spinnerView == null) throw new NullPointerException("Missing required view with ID: spinner_view");
        // The root stays typed as plain View, so any root class is accepted here. Only the three
        // children must match their declared classes.
        return new ComponentAvatarDetailBinding((android.view.View) rootView, inviteButton, avatarDescription, spinnerView);
    }
}
