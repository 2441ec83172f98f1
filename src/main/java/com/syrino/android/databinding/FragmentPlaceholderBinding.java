/*
 * Inflates or wraps the fragment_placeholder layout and exposes a spinner and a label. bind looks
 * up both ids and hands them to the constructor without null checks, so either field is null when
 * the tree lacks it. Any View type is accepted as root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_placeholder.xml. */
public final class FragmentPlaceholderBinding {
    private final View rootView;
    public final android.widget.ProgressBar spinner;
    public final android.widget.TextView label;

    private FragmentPlaceholderBinding(View rootView, android.widget.ProgressBar spinner, android.widget.TextView label) {
        this.rootView = rootView;
        this.spinner = spinner;
        this.label = label;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. Attaching happens only below, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_placeholder, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentPlaceholderBinding bind(View rootView) {
        return new FragmentPlaceholderBinding(rootView, (android.widget.ProgressBar) rootView.findViewById(R.id.spinner), (android.widget.TextView) rootView.findViewById(R.id.label));
    }
}
