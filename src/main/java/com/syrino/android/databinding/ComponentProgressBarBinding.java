/*
 * Inflates or binds the progress bar layout and exposes its FrameLayout root and the progress bar
 * inside it. Both inflate overloads end in bind, which requires the progress_bar child and a
 * FrameLayout root before it builds the binding. As a result, both getRoot and the progressBar
 * field are non-null in any binding it returns.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_progress_bar.xml. */
public final class ComponentProgressBarBinding {
    private final android.widget.FrameLayout rootView;
    public final android.widget.ProgressBar progressBar;

    private ComponentProgressBarBinding(android.widget.FrameLayout rootView, android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ComponentProgressBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent gives the root fitting layout parameters while it is inflated unattached. The
     * root is added only when attachToParent is true, which then needs a non-null parent.
     */
    public static ComponentProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_progress_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentProgressBarBinding bind(View rootView) {
        // A layout without a progress_bar id fails here with a NullPointerException naming that
        // id, before the root cast is tried.
        android.widget.ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
        if (progressBar == null) throw new NullPointerException("Missing required view with ID: progress_bar");
        // The cast throws ClassCastException unless the layout's root is a FrameLayout.
        return new ComponentProgressBarBinding((android.widget.FrameLayout) rootView, progressBar);
    }
}
