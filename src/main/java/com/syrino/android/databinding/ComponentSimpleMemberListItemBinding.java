/*
 * Inflates the simple member list item, a LinearLayout holding an avatar view and a name text
 * view. bind resolves both children before the object is built and fails fast when either id is
 * absent, so a built binding always has non-null avatar and name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_simple_member_list_item.xml. */
public final class ComponentSimpleMemberListItemBinding {
    private final android.widget.LinearLayout rootView;
    public final com.syrino.android.ui.views.AvatarView avatar;
    public final com.syrino.android.ui.views.CustomTextView name;

    private ComponentSimpleMemberListItemBinding(android.widget.LinearLayout rootView, com.syrino.android.ui.views.AvatarView avatar, com.syrino.android.ui.views.CustomTextView name) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.name = name;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentSimpleMemberListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSimpleMemberListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_simple_member_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSimpleMemberListItemBinding bind(View rootView) {
        com.syrino.android.ui.views.AvatarView avatar = rootView.findViewById(R.id.avatar);
        // The exception names the absent id, so a layout edit that drops or renames avatar
        // surfaces here at bind time and not later as a null dereference.
        if (avatar == null) throw new NullPointerException("Missing required view with ID: avatar");
        com.syrino.android.ui.views.CustomTextView name = rootView.findViewById(R.id.name);
        if (name == null) throw new NullPointerException("Missing required view with ID: name");
        // The cast needs the root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new ComponentSimpleMemberListItemBinding((android.widget.LinearLayout) rootView, avatar, name);
    }
}
