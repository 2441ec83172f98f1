/*
 * Inflates or wraps the poll choice layout and returns its root view. bind stores the root without
 * any child lookups, and both inflate overloads route through it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_poll_choice.xml. */
public final class ComponentPollChoiceBinding {
    private final android.view.View rootView;

    private ComponentPollChoiceBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentPollChoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root takes layout parameters from the parent, but becomes the parent's child only when
     * attachToParent is true, which then requires a non-null parent.
     */
    public static ComponentPollChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_poll_choice, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPollChoiceBinding bind(View rootView) {
        return new ComponentPollChoiceBinding(rootView);
    }
}
