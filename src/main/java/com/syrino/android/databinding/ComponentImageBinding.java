/*
 * Binds the image layout, whose FrameLayout root must contain two image views with IDs image and
 * icon. Both inflate overloads end in bind, which checks each lookup before casting the root, so
 * every field of a finished binding is non-null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_image.xml. */
public final class ComponentImageBinding {
    private final android.widget.FrameLayout rootView;
    public final android.widget.ImageView image;
    public final android.widget.ImageView icon;

    private ComponentImageBinding(android.widget.FrameLayout rootView, android.widget.ImageView image, android.widget.ImageView icon) {
        this.rootView = rootView;
        this.image = image;
        this.icon = icon;
    }

    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ComponentImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, if given, supplies layout params; it must be non-null when attachToParent is
     * true.
     */
    public static ComponentImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_image, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups go image first, then icon. For a tree that has image but not icon, the second check
     * throws NullPointerException with "Missing required view with ID: icon" and no binding is
     * created. The FrameLayout cast runs last.
     */
    public static ComponentImageBinding bind(View rootView) {
        android.widget.ImageView image = rootView.findViewById(R.id.image);
        if (image == null) throw new NullPointerException("Missing required view with ID: image");
        android.widget.ImageView icon = rootView.findViewById(R.id.icon);
        if (icon == null) throw new NullPointerException("Missing required view with ID: icon");
        return new ComponentImageBinding((android.widget.FrameLayout) rootView, image, icon);
    }
}
