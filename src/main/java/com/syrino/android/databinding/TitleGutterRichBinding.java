/*
 * Wraps only the root of title_gutter_rich and resolves no child views. Every inflate call ends in
 * bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_rich.xml. */
public final class TitleGutterRichBinding {
    private final android.view.View rootView;

    private TitleGutterRichBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterRichBinding inflate(LayoutInflater inflater) {
        // A null parent keeps the root detached and without container-derived layout params.
        return inflate(inflater, null, false);
    }

    public static TitleGutterRichBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_rich, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterRichBinding bind(View rootView) {
        // No null guard here, so a binding over null simply returns null from getRoot.
        return new TitleGutterRichBinding(rootView);
    }
}
