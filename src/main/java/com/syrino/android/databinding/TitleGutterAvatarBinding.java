/*
 * Stores only the root inflated from title_gutter_avatar and looks up no children. Inflation and
 * direct binding share bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_avatar.xml. */
public final class TitleGutterAvatarBinding {
    private final android.view.View rootView;

    private TitleGutterAvatarBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterAvatarBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attach false, so the root has no parent layout params yet.
        return inflate(inflater, null, false);
    }

    public static TitleGutterAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_avatar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterAvatarBinding bind(View rootView) {
        // There is no null check, so a null root gives a binding whose getRoot returns null.
        return new TitleGutterAvatarBinding(rootView);
    }
}
