/*
 * Wraps the root of the table-of-content item layout as a plain View; no child views are bound, so
 * callers reach children through getRoot.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_table_of_content_item.xml. */
public final class ComponentTableOfContentItemBinding {
    private final android.view.View rootView;

    private ComponentTableOfContentItemBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root stays detached.
     */
    public static ComponentTableOfContentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentTableOfContentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent only shapes the layout params, and the addView below
        // attaches once when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.component_table_of_content_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentTableOfContentItemBinding bind(View rootView) {
        return new ComponentTableOfContentItemBinding(rootView);
    }
}
