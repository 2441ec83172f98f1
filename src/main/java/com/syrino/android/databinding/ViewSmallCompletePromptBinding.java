/*
 * Binds view_small_complete_prompt: a title and an included builder-image block wrapped in its own
 * nested ViewPromptBuilderImageBinding. The image and progress bar inside are reached through that
 * field, not directly.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_small_complete_prompt.xml. */
public final class ViewSmallCompletePromptBinding {
    private final View rootView;
    public final ViewPromptBuilderImageBinding smallBuilderCompleteImageView;
    public final android.widget.TextView promptTitle;

    private ViewSmallCompletePromptBinding(View rootView) {
        this.rootView = rootView;
        // The nested bind looks up children at once, so the small_builder_complete_image_view
        // include must exist or construction throws NullPointerException.
        this.smallBuilderCompleteImageView = ViewPromptBuilderImageBinding.bind(rootView.findViewById(R.id.small_builder_complete_image_view));
        this.promptTitle = rootView.findViewById(R.id.prompt_title);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewSmallCompletePromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewSmallCompletePromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the parent's layout params without adding the view; the addView below
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.view_small_complete_prompt, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewSmallCompletePromptBinding bind(View rootView) {
        return new ViewSmallCompletePromptBinding(rootView);
    }
}
