/*
 * Binds the edit layout, whose root must be a LinearLayout containing an edit text and a message
 * text view. bind finds both and rejects the view if either is absent. It then casts the root and
 * hands everything to the private constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;

/** View binding of res/layout/component_edit.xml. */
public final class ComponentEditBinding {
    private final LinearLayout rootView;
    public final CustomEditText editText;
    public final TextView leftMessage;

    private ComponentEditBinding(LinearLayout rootView, CustomEditText editText, TextView leftMessage) {
        this.rootView = rootView;
        this.editText = editText;
        this.leftMessage = leftMessage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_edit, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentEditBinding bind(View rootView) {
        CustomEditText editText = rootView.findViewById(R.id.edit_text);
        TextView leftMessage = rootView.findViewById(R.id.left_message);
        // Both lookups run before one combined check, so the message does not say which id is
        // missing. A returned binding never holds null children.
        if (editText == null || leftMessage == null) throw new NullPointerException("Missing required view in component_edit");
        // A non-LinearLayout root throws ClassCastException, but only after both children have
        // been found.
        return new ComponentEditBinding((LinearLayout) rootView, editText, leftMessage);
    }
}
