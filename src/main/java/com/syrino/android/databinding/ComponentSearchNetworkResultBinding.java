/*
 * Inflates or wraps the search network result layout and returns its root view. Both inflate
 * overloads end in bind, which checks the root for null before storing it, so a built binding
 * always holds a non-null root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_search_network_result.xml (its callers use the root only). */
public final class ComponentSearchNetworkResultBinding {
    private final View rootView;

    private ComponentSearchNetworkResultBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSearchNetworkResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with the parent's layout parameters but is not attached by the
     * inflater. It joins the parent only through this addView when attachToParent is true.
     */
    public static ComponentSearchNetworkResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_search_network_result, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSearchNetworkResultBinding bind(View rootView) {
        // Passing null fails at once with a NullPointerException whose message is "rootView".
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentSearchNetworkResultBinding(rootView);
    }
}
