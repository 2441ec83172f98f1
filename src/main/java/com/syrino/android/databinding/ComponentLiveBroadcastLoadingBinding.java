/*
 * Holds the root of the live broadcast loading layout as a plain View, created through inflate or
 * wrapped through bind with no child lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_live_broadcast_loading.xml. */
public final class ComponentLiveBroadcastLoadingBinding {
    private final android.view.View rootView;

    private ComponentLiveBroadcastLoadingBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentLiveBroadcastLoadingBinding inflate(LayoutInflater inflater) {
        // No parent means no container layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    public static ComponentLiveBroadcastLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returning the inflated root rather than the parent is why attachToRoot is false; the
        // parent must be non-null if attaching.
        View root = inflater.inflate(R.layout.component_live_broadcast_loading, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentLiveBroadcastLoadingBinding bind(View rootView) {
        return new ComponentLiveBroadcastLoadingBinding(rootView);
    }
}
