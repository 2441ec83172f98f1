/*
 * Inflates or wraps the fragment_error layout and exposes a message text, an action button and a
 * spinner. bind looks up the three ids and passes them straight to the constructor without null
 * checks. Any of them is null when the tree lacks that id, and the root is kept as a plain View.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_error.xml. */
public final class FragmentErrorBinding {
    private final View rootView;
    public final android.widget.TextView message;
    public final android.widget.Button actionButton;
    public final android.widget.ProgressBar spinner;

    private FragmentErrorBinding(View rootView, android.widget.TextView message, android.widget.Button actionButton, android.widget.ProgressBar spinner) {
        this.rootView = rootView;
        this.message = message;
        this.actionButton = actionButton;
        this.spinner = spinner;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_error, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentErrorBinding bind(View rootView) {
        // The explicit casts pass null through unchanged. A view of the wrong class under one of
        // these ids throws ClassCastException.
        return new FragmentErrorBinding(rootView, (android.widget.TextView) rootView.findViewById(R.id.message), (android.widget.Button) rootView.findViewById(R.id.action_button), (android.widget.ProgressBar) rootView.findViewById(R.id.spinner));
    }
}
