/*
 * Wraps the root of the event RSVP layout as a plain View with no child lookups, and bind wraps
 * whatever view it receives.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_event_rsvp.xml. */
public final class ComponentEventRsvpBinding {
    private final android.view.View rootView;

    private ComponentEventRsvpBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentEventRsvpBinding inflate(LayoutInflater inflater) {
        // Inflates unattached, with no parent.
        return inflate(inflater, null, false);
    }

    public static ComponentEventRsvpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the flag check below. Passing true with a null parent throws
        // NullPointerException from addView.
        View root = inflater.inflate(R.layout.component_event_rsvp, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentEventRsvpBinding bind(View rootView) {
        return new ComponentEventRsvpBinding((android.view.View) rootView);
    }
}
