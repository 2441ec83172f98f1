/*
 * Binds the clipboard field layout. The constructor looks up a container and two text views by id
 * once, and the public final fields keep those references for callers. The inflate methods and
 * bind all lead into that constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_clipboard_field.xml. */
public final class ComponentClipboardFieldBinding {
    private final View rootView;
    public final LinearLayout clipboardFieldContainer;
    public final TextView clipboardFieldText;
    public final TextView clipboardFieldCopyButton;

    /**
     * No lookup is checked, so a field is null when the layout has no view with that id. A view of
     * another type fails with ClassCastException at assignment.
     */
    private ComponentClipboardFieldBinding(View rootView) {
        this.rootView = rootView;
        this.clipboardFieldContainer = rootView.findViewById(R.id.clipboard_field_container);
        this.clipboardFieldText = rootView.findViewById(R.id.clipboard_field_text);
        this.clipboardFieldCopyButton = rootView.findViewById(R.id.clipboard_field_copy_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentClipboardFieldBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentClipboardFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_clipboard_field, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentClipboardFieldBinding bind(View rootView) {
        return new ComponentClipboardFieldBinding(rootView);
    }
}
