/*
 * Wraps the root of the global live item layout as a plain View; the inflate overloads create the
 * tree and pass it through bind to the constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_global_live_item.xml. */
public final class ComponentGlobalLiveItemBinding {
    private final android.view.View rootView;

    private ComponentGlobalLiveItemBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentGlobalLiveItemBinding inflate(LayoutInflater inflater) {
        // Without a parent the inflated root carries no container layout params.
        return inflate(inflater, null, false);
    }

    public static ComponentGlobalLiveItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the inflated root, which bind needs rather than
        // the parent.
        View root = inflater.inflate(R.layout.component_global_live_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentGlobalLiveItemBinding bind(View rootView) {
        return new ComponentGlobalLiveItemBinding((android.view.View) rootView);
    }
}
