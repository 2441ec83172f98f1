/*
 * Binds view_large_transition_prompt, exposing its progress indicator and title. Both are looked
 * up once in the constructor and kept in final fields. Views swapped into the tree after binding
 * are not picked up.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_large_transition_prompt.xml. */
public final class ViewLargeTransitionPromptBinding {
    private final View rootView;
    public final android.widget.ProgressBar promptTransitionProgress;
    public final android.widget.TextView promptTitle;

    private ViewLargeTransitionPromptBinding(View rootView) {
        this.rootView = rootView;
        // Either field is null if its id is absent from the layout, since findViewById does not
        // throw.
        this.promptTransitionProgress = rootView.findViewById(R.id.prompt_transition_progress);
        this.promptTitle = rootView.findViewById(R.id.prompt_title);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewLargeTransitionPromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewLargeTransitionPromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached against parent for layout params, then attaches by hand, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.view_large_transition_prompt, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewLargeTransitionPromptBinding bind(View rootView) {
        return new ViewLargeTransitionPromptBinding(rootView);
    }
}
