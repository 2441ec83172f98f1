/*
 * Holds the root of the global live gallery layout as a plain View; inflate builds it from the
 * layout resource and bind wraps an existing tree without looking up children.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_global_live_gallery.xml. */
public final class ComponentGlobalLiveGalleryBinding {
    private final android.view.View rootView;

    private ComponentGlobalLiveGalleryBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentGlobalLiveGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentGlobalLiveGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params; the view is added to it separately, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.component_global_live_gallery, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentGlobalLiveGalleryBinding bind(View rootView) {
        // Any view passes this cast, so bind cannot fail on the root's type.
        return new ComponentGlobalLiveGalleryBinding((android.view.View) rootView);
    }
}
