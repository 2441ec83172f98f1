/*
 * Binds view_prompt_builder_image, an image paired with a progress bar. It works either on its own
 * after inflating the layout or, through bind, on an included copy inside another layout, as the
 * complete-prompt bindings use it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_prompt_builder_image.xml. */
public final class ViewPromptBuilderImageBinding {
    private final View rootView;
    public final android.widget.ImageView promptBuilderImage;
    public final android.widget.ProgressBar promptBuilderProgress;

    private ViewPromptBuilderImageBinding(View rootView) {
        this.rootView = rootView;
        // bind has no null check, so a null root throws NullPointerException here at the first
        // lookup.
        this.promptBuilderImage = rootView.findViewById(R.id.prompt_builder_image);
        this.promptBuilderProgress = rootView.findViewById(R.id.prompt_builder_progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewPromptBuilderImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPromptBuilderImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps parent-derived layout params; addView runs only when
        // attachToParent is true and then needs parent.
        View root = inflater.inflate(R.layout.view_prompt_builder_image, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewPromptBuilderImageBinding bind(View rootView) {
        return new ViewPromptBuilderImageBinding(rootView);
    }
}
