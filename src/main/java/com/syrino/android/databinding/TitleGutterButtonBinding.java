/*
 * Keeps only the root view of the title_gutter_button layout, with no child lookups. Every inflate
 * path ends in bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_button.xml. */
public final class TitleGutterButtonBinding {
    private final android.view.View rootView;

    private TitleGutterButtonBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterButtonBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with no parent to derive layout params from; the caller places the
        // root.
        return inflate(inflater, null, false);
    }

    public static TitleGutterButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_button, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterButtonBinding bind(View rootView) {
        // No null check is made, so binding null produces an instance whose getRoot is null.
        return new TitleGutterButtonBinding(rootView);
    }
}
