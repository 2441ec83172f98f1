/*
 * Inflates or wraps the product list item layout and gives back its root view. Both inflate
 * overloads end in bind, which keeps only the root and finds no child views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_product_list_item.xml. */
public final class ComponentProductListItemBinding {
    private final android.view.View rootView;

    private ComponentProductListItemBinding(android.view.View rootView) {
        this.rootView = rootView;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentProductListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating unattached against the parent gives the root that parent's layout parameters. A
     * separate addView runs only when attachToParent is true, and that case requires a non-null
     * parent.
     */
    public static ComponentProductListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_product_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentProductListItemBinding bind(View rootView) {
        return new ComponentProductListItemBinding(rootView);
    }
}
