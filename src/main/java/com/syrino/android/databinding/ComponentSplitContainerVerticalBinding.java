/*
 * Inflates the vertical split container and holds a ThumbnailView background plus top and bottom
 * FrameLayout slots, all found by id in the constructor. bind just constructs the object, so no
 * slot is checked and each field is null when its id is absent from the layout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_split_container_vertical.xml. */
public final class ComponentSplitContainerVerticalBinding {
    private final android.view.View rootView;
    public final com.syrino.android.features.media.views.ThumbnailView backgroundImage;
    public final android.widget.FrameLayout topComponentContainer;
    public final android.widget.FrameLayout bottomComponentContainer;

    private ComponentSplitContainerVerticalBinding(android.view.View rootView) {
        this.rootView = rootView;
        // findViewById casts to the field type through generics, so a view with this id that is
        // not a ThumbnailView fails with ClassCastException on this assignment.
        this.backgroundImage = rootView.findViewById(R.id.background_image);
        this.topComponentContainer = rootView.findViewById(R.id.top_component_container);
        this.bottomComponentContainer = rootView.findViewById(R.id.bottom_component_container);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentSplitContainerVerticalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSplitContainerVerticalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_split_container_vertical, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSplitContainerVerticalBinding bind(View rootView) {
        return new ComponentSplitContainerVerticalBinding(rootView);
    }
}
