/*
 * Binds the hashtag list item layout and resolves two text views by ID when the binding is
 * constructed. Creation goes through inflate or bind, both reaching the private constructor, which
 * does the lookups without checking for null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_hashtag_list_item.xml. */
public final class ComponentHashtagListItemBinding {
    private final View rootView;
    public final TextView hashtagText;
    public final TextView hashtagCount;

    /**
     * Each lookup yields null if the ID is absent from this tree, so either text field can be null
     * and callers must allow for it.
     */
    private ComponentHashtagListItemBinding(View rootView) {
        this.rootView = rootView;
        this.hashtagText = rootView.findViewById(R.id.hashtag_text);
        this.hashtagCount = rootView.findViewById(R.id.hashtag_count);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentHashtagListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentHashtagListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the returned root is the inflated view, added to
        // the parent afterwards if requested.
        View root = inflater.inflate(R.layout.component_hashtag_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentHashtagListItemBinding bind(View rootView) {
        return new ComponentHashtagListItemBinding(rootView);
    }
}
