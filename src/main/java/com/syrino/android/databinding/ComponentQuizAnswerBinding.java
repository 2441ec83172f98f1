/*
 * Inflates or wraps the quiz answer layout and returns its root view. Every path ends in bind,
 * which keeps only the root and finds no child views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_quiz_answer.xml. */
public final class ComponentQuizAnswerBinding {
    private final android.view.View rootView;

    private ComponentQuizAnswerBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentQuizAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root takes layout parameters from the parent while unattached. It is added to the parent
     * only when attachToParent is true, so a null parent works only with false.
     */
    public static ComponentQuizAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_quiz_answer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentQuizAnswerBinding bind(View rootView) {
        return new ComponentQuizAnswerBinding(rootView);
    }
}
