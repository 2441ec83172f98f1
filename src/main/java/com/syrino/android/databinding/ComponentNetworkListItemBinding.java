/*
 * Inflates or wraps the network list item layout and gives back its root view. Every path ends in
 * bind, which checks the root for null before storing it, so getRoot never returns null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_network_list_item.xml (its callers use the root only). */
public final class ComponentNetworkListItemBinding {
    private final View rootView;

    private ComponentNetworkListItemBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentNetworkListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation, but the root is added to it only
     * when attachToParent is true.
     */
    public static ComponentNetworkListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_network_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentNetworkListItemBinding bind(View rootView) {
        // A null root fails here at once with a NullPointerException whose message is "rootView",
        // not later when a caller uses getRoot.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentNetworkListItemBinding(rootView);
    }
}
