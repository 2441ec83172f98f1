package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_action_card.xml (its callers use the root only). */
public final class ComponentActionCardBinding {
    private final View rootView;

    private ComponentActionCardBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentActionCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentActionCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_action_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentActionCardBinding bind(View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentActionCardBinding(rootView);
    }
}
