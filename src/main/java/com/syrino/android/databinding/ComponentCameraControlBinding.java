/*
 * Holds the component_camera_control root with no child references. inflate creates and optionally
 * attaches the tree, then bind stores it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_camera_control.xml (its callers use the root only). */
public final class ComponentCameraControlBinding {
    private final View rootView;

    private ComponentCameraControlBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentCameraControlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so the returned view is the layout root rather than
     * parent. addView then attaches it when requested.
     */
    public static ComponentCameraControlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_camera_control, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCameraControlBinding bind(View rootView) {
        // A null root is refused here, so a binding always has a root.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentCameraControlBinding(rootView);
    }
}
