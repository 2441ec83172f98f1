/*
 * Holds the root of the switch layout as a plain View, with no child lookups; inflate and bind
 * both produce that single-field wrapper.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_switch.xml. */
public final class ComponentSwitchBinding {
    private final android.view.View rootView;

    private ComponentSwitchBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the result is detached and has no parent layout params.
     */
    public static ComponentSwitchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_switch, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from this addView
        // call.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSwitchBinding bind(View rootView) {
        return new ComponentSwitchBinding(rootView);
    }
}
