/*
 * Inflates or wraps the GIF picker item layout and resolves its one child image view at
 * construction time. The inflate overloads route through bind, and bind through the constructor,
 * so the lookup always runs once per binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_gif_picker_item.xml. */
public final class ComponentGifPickerItemBinding {
    private final android.view.View rootView;
    public final android.widget.ImageView gifView;

    private ComponentGifPickerItemBinding(android.view.View rootView) {
        this.rootView = rootView;
        // findViewById returns null when no view in the tree carries gif_view, and nothing checks
        // it, so gifView may be null.
        this.gifView = rootView.findViewById(R.id.gif_view);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComponentGifPickerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentGifPickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returning the root instead of the parent is why attachToRoot is false here; attaching
        // follows only when asked.
        View root = inflater.inflate(R.layout.component_gif_picker_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentGifPickerItemBinding bind(View rootView) {
        return new ComponentGifPickerItemBinding((android.view.View) rootView);
    }
}
