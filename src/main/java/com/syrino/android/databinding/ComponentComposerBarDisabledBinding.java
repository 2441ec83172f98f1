/*
 * Wraps the root of the disabled composer bar layout as a plain View with no child lookups. bind
 * accepts any view, and its cast to View changes nothing.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_composer_bar_disabled.xml. */
public final class ComponentComposerBarDisabledBinding {
    private final android.view.View rootView;

    private ComponentComposerBarDisabledBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentComposerBarDisabledBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentComposerBarDisabledBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; only the addView below does that. A true
        // flag needs a non-null parent.
        View root = inflater.inflate(R.layout.component_composer_bar_disabled, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentComposerBarDisabledBinding bind(View rootView) {
        return new ComponentComposerBarDisabledBinding((android.view.View) rootView);
    }
}
