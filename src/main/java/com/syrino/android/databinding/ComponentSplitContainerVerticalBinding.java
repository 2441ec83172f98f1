package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_split_container_vertical.xml. */
public final class ComponentSplitContainerVerticalBinding {
    private final android.view.View rootView;

    private ComponentSplitContainerVerticalBinding(android.view.View rootView) {
        this.rootView = rootView;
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
