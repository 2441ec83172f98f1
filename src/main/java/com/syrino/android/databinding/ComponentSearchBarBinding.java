/*
 * Inflates or wraps the search bar layout and gives back its root view. Both inflate overloads end
 * in bind, which stores the root and looks up no child views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_search_bar.xml. */
public final class ComponentSearchBarBinding {
    private final android.view.View rootView;

    private ComponentSearchBarBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentSearchBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters while the root is inflated unattached. The root is
     * added to the parent only when attachToParent is true, which then needs a non-null parent.
     */
    public static ComponentSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_search_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSearchBarBinding bind(View rootView) {
        return new ComponentSearchBarBinding(rootView);
    }
}
