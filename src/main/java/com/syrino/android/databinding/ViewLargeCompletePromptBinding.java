/*
 * Binds view_large_complete_prompt: a title, a subtitle, a members text and a secondary button,
 * plus an included builder-image block with its own ViewPromptBuilderImageBinding. The constructor
 * finds the include's root by id and passes it to that nested bind, which at once looks up the
 * image and progress bar inside it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_large_complete_prompt.xml. */
public final class ViewLargeCompletePromptBinding {
    private final View rootView;
    public final ViewPromptBuilderImageBinding builderCompleteImageView;
    public final android.widget.TextView promptTitle;
    public final android.widget.TextView promptSubtitle;
    public final android.widget.TextView promptMembers;
    public final android.widget.Button promptSecondaryButton;

    private ViewLargeCompletePromptBinding(View rootView) {
        this.rootView = rootView;
        // If the include id is missing, findViewById returns null and the nested constructor
        // throws NullPointerException when it searches that null view. This layout must therefore
        // keep the include.
        this.builderCompleteImageView = ViewPromptBuilderImageBinding.bind(rootView.findViewById(R.id.builder_complete_image_view));
        this.promptTitle = rootView.findViewById(R.id.prompt_title);
        this.promptSubtitle = rootView.findViewById(R.id.prompt_subtitle);
        this.promptMembers = rootView.findViewById(R.id.prompt_members);
        this.promptSecondaryButton = rootView.findViewById(R.id.prompt_secondary_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewLargeCompletePromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewLargeCompletePromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false lets the parent supply layout params only; the manual addView needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_large_complete_prompt, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewLargeCompletePromptBinding bind(View rootView) {
        return new ViewLargeCompletePromptBinding(rootView);
    }
}
