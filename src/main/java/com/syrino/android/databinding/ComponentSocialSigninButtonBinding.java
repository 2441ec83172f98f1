/*
 * Inflates the social sign-in button, a LinearLayout holding an icon and a label, and binds both
 * children by id. bind looks up the two views before checking them, so the object is created only
 * when both exist.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_social_signin_button.xml. */
public final class ComponentSocialSigninButtonBinding {
    private final LinearLayout rootView;
    public final ImageView socialIcon;
    public final TextView socialText;

    private ComponentSocialSigninButtonBinding(LinearLayout rootView, ImageView socialIcon, TextView socialText) {
        this.rootView = rootView;
        this.socialIcon = socialIcon;
        this.socialText = socialText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentSocialSigninButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSocialSigninButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_social_signin_button, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSocialSigninButtonBinding bind(View rootView) {
        ImageView socialIcon = rootView.findViewById(R.id.social_icon);
        TextView socialText = rootView.findViewById(R.id.social_text);
        // One combined check covers both lookups, so the exception message does not say which of
        // social_icon or social_text was absent.
        if (socialIcon == null || socialText == null) {
            throw new NullPointerException("Missing required view in component_social_signin_button");
        }
        // A root that is not a LinearLayout fails this cast with ClassCastException, even after
        // both children were found.
        return new ComponentSocialSigninButtonBinding((LinearLayout) rootView, socialIcon, socialText);
    }
}
