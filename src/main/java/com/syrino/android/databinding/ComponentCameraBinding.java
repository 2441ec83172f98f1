/*
 * Holds the root of the inflated component_camera layout. Both inflate overloads pass the new tree
 * to bind, which only checks it for null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_camera.xml (its callers use the root only). */
public final class ComponentCameraBinding {
    private final View rootView;

    private ComponentCameraBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the root with addView after inflation, so parent must be non-null
     * in that case. With false, parent may be null.
     */
    public static ComponentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_camera, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCameraBinding bind(View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentCameraBinding(rootView);
    }
}
