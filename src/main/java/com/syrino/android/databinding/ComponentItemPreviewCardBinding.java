/*
 * Binds the item preview card layout and resolves a single content text view in the constructor,
 * with the root kept as a plain View. inflate and bind both end in the constructor, so the lookup
 * always runs once per binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_item_preview_card.xml. */
public final class ComponentItemPreviewCardBinding {
    private final android.view.View rootView;

    public final com.syrino.android.ui.views.CustomTextView contentTextview;

    private ComponentItemPreviewCardBinding(android.view.View rootView) {
        this.rootView = rootView;
        // The lookup is unchecked, so contentTextview is null if no view in the tree has
        // content_textview.
        this.contentTextview = rootView.findViewById(R.id.content_textview);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentItemPreviewCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentItemPreviewCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the card's root rather than the parent, with layout params
        // taken from the parent when one is given.
        View root = inflater.inflate(R.layout.component_item_preview_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentItemPreviewCardBinding bind(View rootView) {
        return new ComponentItemPreviewCardBinding((android.view.View) rootView);
    }
}
