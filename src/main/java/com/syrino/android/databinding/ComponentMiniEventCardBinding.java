/*
 * Inflates or wraps the mini event card layout and gives back its root view. Both inflate
 * overloads end in bind, which only stores the root and looks up no child views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_mini_event_card.xml. */
public final class ComponentMiniEventCardBinding {
    private final android.view.View rootView;

    private ComponentMiniEventCardBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentMiniEventCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater so the root gets layout parameters that suit that
     * parent's type. The root is added by hand only when attachToParent is true, and that case
     * needs a non-null parent.
     */
    public static ComponentMiniEventCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_mini_event_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentMiniEventCardBinding bind(View rootView) {
        return new ComponentMiniEventCardBinding(rootView);
    }
}
