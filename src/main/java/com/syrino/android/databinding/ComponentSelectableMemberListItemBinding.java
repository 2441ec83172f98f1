/*
 * Wraps the inflated root of the selectable member list item layout without looking up any child
 * views, so callers reach its children only through getRoot. Both inflate overloads end in bind,
 * which just stores the root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_selectable_member_list_item.xml. */
public final class ComponentSelectableMemberListItemBinding {
    private final android.view.View rootView;

    private ComponentSelectableMemberListItemBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentSelectableMemberListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSelectableMemberListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_selectable_member_list_item, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException; the one-argument inflate always passes false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSelectableMemberListItemBinding bind(View rootView) {
        return new ComponentSelectableMemberListItemBinding(rootView);
    }
}
