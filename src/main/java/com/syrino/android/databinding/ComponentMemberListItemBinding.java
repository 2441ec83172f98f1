/*
 * Binds the member list item layout and resolves a row container, an avatar image and four text
 * views in the constructor. inflate and bind both end there, and the root is kept as a plain View,
 * so bind accepts any view. None of the six lookups is checked, so any field whose ID is absent
 * from the tree is null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;

/** View binding of res/layout/component_member_list_item.xml. */
public final class ComponentMemberListItemBinding {
    private final View rootView;
    public final LinearLayout memberRow;
    public final AsyncCircularImageView memberAvatar;
    public final TextView memberName;
    public final TextView memberSubtitle;
    public final TextView memberExpandButton;
    public final TextView memberDetails;

    /**
     * findViewById also matches the root itself, so memberRow can be the root when the root
     * carries the member_row ID.
     */
    private ComponentMemberListItemBinding(View rootView) {
        this.rootView = rootView;
        this.memberRow = rootView.findViewById(R.id.member_row);
        this.memberAvatar = rootView.findViewById(R.id.member_avatar);
        this.memberName = rootView.findViewById(R.id.member_name);
        this.memberSubtitle = rootView.findViewById(R.id.member_subtitle);
        this.memberExpandButton = rootView.findViewById(R.id.member_expand_button);
        this.memberDetails = rootView.findViewById(R.id.member_details);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentMemberListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentMemberListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; the inflated root is bound and added afterwards
        // if attachToParent is true.
        View root = inflater.inflate(R.layout.component_member_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentMemberListItemBinding bind(View rootView) {
        return new ComponentMemberListItemBinding(rootView);
    }
}
