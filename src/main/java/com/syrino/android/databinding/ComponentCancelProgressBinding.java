/*
 * Wraps the component_cancel_progress root without resolving any children. inflate produces the
 * tree and bind stores it as given.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_cancel_progress.xml. */
public final class ComponentCancelProgressBinding {
    private final android.view.View rootView;

    private ComponentCancelProgressBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentCancelProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent, the root's layout params come from parent even when it is not
     * attached. Attaching through addView needs parent to be non-null.
     */
    public static ComponentCancelProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_cancel_progress, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentCancelProgressBinding bind(View rootView) {
        // Null is not checked, so a null rootView gives a binding with a null root.
        return new ComponentCancelProgressBinding((android.view.View) rootView);
    }
}
