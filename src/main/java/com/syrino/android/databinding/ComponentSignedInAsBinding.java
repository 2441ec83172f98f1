/*
 * Inflates the signed-in-as layout and holds the text view with id signed_in_as_text, looked up
 * without a null check. Only the parent-taking inflate overload is defined here, so callers pass a
 * parent or null themselves.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_signed_in_as.xml. */
public final class ComponentSignedInAsBinding {
    private final View rootView;
    public final TextView signedInAsText;

    private ComponentSignedInAsBinding(View rootView) {
        this.rootView = rootView;
        this.signedInAsText = rootView.findViewById(R.id.signed_in_as_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSignedInAsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_signed_in_as, parent, false);
        // A null parent is accepted only while attachToParent is false; otherwise addView throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSignedInAsBinding bind(View rootView) {
        return new ComponentSignedInAsBinding(rootView);
    }
}
