/*
 * Holds only the root of the title_gutter_text layout, with no child lookups. Inflation runs
 * through bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_text.xml. */
public final class TitleGutterTextBinding {
    private final android.view.View rootView;

    private TitleGutterTextBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterTextBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached and no parent layout params are
        // applied.
        return inflate(inflater, null, false);
    }

    public static TitleGutterTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterTextBinding bind(View rootView) {
        // bind passes null straight through, so getRoot can return null.
        return new TitleGutterTextBinding(rootView);
    }
}
