/*
 * Stores only the root inflated from title_gutter_badge and resolves no child views. Both inflate
 * overloads finish in bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_badge.xml. */
public final class TitleGutterBadgeBinding {
    private final android.view.View rootView;

    private TitleGutterBadgeBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterBadgeBinding inflate(LayoutInflater inflater) {
        // A null parent means no attaching and no layout params derived from a container.
        return inflate(inflater, null, false);
    }

    public static TitleGutterBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_badge, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterBadgeBinding bind(View rootView) {
        // bind accepts null without complaint; getRoot then returns null.
        return new TitleGutterBadgeBinding(rootView);
    }
}
