/*
 * Binds the ambassador summary layout, holding only its root view. inflate creates the view and
 * bind wraps it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_ambassador_summary.xml (its callers use the root only). */
public final class ComponentAmbassadorSummaryBinding {
    private final View rootView;

    private ComponentAmbassadorSummaryBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentAmbassadorSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so the parent only supplies layout params. The
     * method then adds the view itself when asked, which needs a non-null parent.
     */
    public static ComponentAmbassadorSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_ambassador_summary, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentAmbassadorSummaryBinding bind(View rootView) {
        // A null root fails here with a NullPointerException naming rootView, before any binding
        // is built.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ComponentAmbassadorSummaryBinding(rootView);
    }
}
