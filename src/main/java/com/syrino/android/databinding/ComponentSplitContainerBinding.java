/*
 * Inflates the split container layout and binds three FrameLayout children by the ids
 * left_component_container, center_component_container and right_component_container. bind looks
 * up all three before one null check, so construction succeeds only when each of them exists; the
 * root itself is kept as a plain View with no cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.syrino.android.R;

/** View binding of res/layout/component_split_container.xml. */
public final class ComponentSplitContainerBinding {
    private final View rootView;
    public final FrameLayout leftComponentContainer;
    public final FrameLayout centerComponentContainer;
    public final FrameLayout rightComponentContainer;

    private ComponentSplitContainerBinding(View rootView, FrameLayout left, FrameLayout center, FrameLayout right) {
        this.rootView = rootView;
        this.leftComponentContainer = left;
        this.centerComponentContainer = center;
        this.rightComponentContainer = right;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSplitContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSplitContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to addView so it happens at
        // most once.
        View root = inflater.inflate(R.layout.component_split_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSplitContainerBinding bind(View rootView) {
        FrameLayout left = rootView.findViewById(R.id.left_component_container);
        FrameLayout center = rootView.findViewById(R.id.center_component_container);
        FrameLayout right = rootView.findViewById(R.id.right_component_container);
        // The combined check gives one generic message, so a failure does not say which of the
        // three ids is absent.
        if (left == null || center == null || right == null) throw new NullPointerException("Missing required view in component_split_container");
        return new ComponentSplitContainerBinding(rootView, left, center, right);
    }
}
