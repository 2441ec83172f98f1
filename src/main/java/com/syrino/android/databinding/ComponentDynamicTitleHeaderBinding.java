package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_dynamic_title_header.xml. */
public final class ComponentDynamicTitleHeaderBinding {
    private final android.view.View rootView;

    private ComponentDynamicTitleHeaderBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentDynamicTitleHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentDynamicTitleHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_dynamic_title_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentDynamicTitleHeaderBinding bind(View rootView) {
        return new ComponentDynamicTitleHeaderBinding((android.view.View) rootView);
    }
}
