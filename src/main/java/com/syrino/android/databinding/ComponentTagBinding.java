package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_tag.xml. */
public final class ComponentTagBinding {
    private final android.view.View rootView;

    private ComponentTagBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_tag, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentTagBinding bind(View rootView) {
        return new ComponentTagBinding(rootView);
    }
}
