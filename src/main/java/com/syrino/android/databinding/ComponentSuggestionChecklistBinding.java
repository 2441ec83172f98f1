/*
 * Wraps the root view of the suggestion checklist layout; the binding resolves no children, so any
 * child access goes through getRoot.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_suggestion_checklist.xml. */
public final class ComponentSuggestionChecklistBinding {
    private final android.view.View rootView;

    private ComponentSuggestionChecklistBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentSuggestionChecklistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSuggestionChecklistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent only for layout params and never attaches; the addView
        // below does that when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.component_suggestion_checklist, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSuggestionChecklistBinding bind(View rootView) {
        return new ComponentSuggestionChecklistBinding(rootView);
    }
}
