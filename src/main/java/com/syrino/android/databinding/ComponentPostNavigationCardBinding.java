package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_post_navigation_card.xml (its callers use the root only). */
public final class ComponentPostNavigationCardBinding {
    private final View rootView;

    private ComponentPostNavigationCardBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentPostNavigationCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentPostNavigationCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_post_navigation_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentPostNavigationCardBinding bind(View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentPostNavigationCardBinding(rootView);
    }
}
