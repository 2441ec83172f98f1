/*
 * Wraps only the root inflated from title_gutter_person, with no child lookups. Both inflate
 * overloads go through bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/title_gutter_person.xml. */
public final class TitleGutterPersonBinding {
    private final android.view.View rootView;

    private TitleGutterPersonBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static TitleGutterPersonBinding inflate(LayoutInflater inflater) {
        // Inflates detached: with a null parent no layout params come from a container and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    public static TitleGutterPersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_gutter_person, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TitleGutterPersonBinding bind(View rootView) {
        // A null root is accepted here as is, and getRoot later returns it as null.
        return new TitleGutterPersonBinding(rootView);
    }
}
