/*
 * Inflates or binds component_avatar_bar and holds its FrameLayout root, the recycler and the two
 * arrow image views. Every inflate path ends in bind, which looks up each child by ID and rejects
 * a tree missing any of them. A binding it returns therefore always has all three fields non-null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_avatar_bar.xml. */
public final class ComponentAvatarBarBinding {
    private final android.widget.FrameLayout rootView;
    public final com.syrino.android.ui.views.recycler.MNRecyclerView recycler;
    public final android.widget.ImageView leftArrow;
    public final android.widget.ImageView rightArrow;

    private ComponentAvatarBarBinding(android.widget.FrameLayout rootView, com.syrino.android.ui.views.recycler.MNRecyclerView recycler, android.widget.ImageView leftArrow, android.widget.ImageView rightArrow) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ComponentAvatarBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentAvatarBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while returning the inflated root itself rather than parent. The later addView is what
        // attaches it.
        View root = inflater.inflate(R.layout.component_avatar_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentAvatarBarBinding bind(View rootView) {
        // findViewById searches rootView and its descendants. The typed assignment casts the
        // result, so a view of another class under this ID fails with ClassCastException.
        com.syrino.android.ui.views.recycler.MNRecyclerView recycler = rootView.findViewById(R.id.recycler);
        if (recycler == null) throw new NullPointerException("Missing required view with ID: recycler");
        android.widget.ImageView leftArrow = rootView.findViewById(R.id.left_arrow);
        if (leftArrow == null) throw new NullPointerException("Missing required view with ID: left_arrow");
        android.widget.ImageView rightArrow = rootView.findViewById(R.id.right_arrow);
        if (rightArrow == null) throw new NullPointerException("Missing required view with ID: right_arrow");
        // This cast throws ClassCastException if the root is not a FrameLayout. The child checks
        // above run first, so a missing child is reported before a wrong root type.
        return new ComponentAvatarBarBinding((android.widget.FrameLayout) rootView, recycler, leftArrow, rightArrow);
    }
}
