/*
 * Holds only the root of component_camera_preview. Inflation and the optional attach lead into
 * bind, which refuses a null root and keeps a View of any type.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_camera_preview.xml (its callers use the root only). */
public final class ComponentCameraPreviewBinding {
    private final View rootView;

    private ComponentCameraPreviewBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is inflated without parent-based layout params and left unattached.
     */
    public static ComponentCameraPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentCameraPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_camera_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCameraPreviewBinding bind(View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        // No cast is needed because the field is typed View.
        return new ComponentCameraPreviewBinding(rootView);
    }
}
