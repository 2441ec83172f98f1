/*
 * Binds view_large_incomplete_prompt, resolving an icon, a title, a subtitle, and primary and
 * secondary buttons from the root in the constructor. Both inflate overloads take one path:
 * inflate without attaching, add to the parent if asked, then bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_large_incomplete_prompt.xml. */
public final class ViewLargeIncompletePromptBinding {
    private final View rootView;
    public final android.widget.ImageView promptIcon;
    public final android.widget.TextView promptTitle;
    public final android.widget.TextView promptSubtitle;
    public final android.widget.Button promptPrimaryButton;
    public final android.widget.Button promptSecondaryButton;

    private ViewLargeIncompletePromptBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under the root and returns the first match or null.
        // A missing id leaves its field null, and it fails only when used.
        this.promptIcon = rootView.findViewById(R.id.prompt_icon);
        this.promptTitle = rootView.findViewById(R.id.prompt_title);
        this.promptSubtitle = rootView.findViewById(R.id.prompt_subtitle);
        this.promptPrimaryButton = rootView.findViewById(R.id.prompt_primary_button);
        this.promptSecondaryButton = rootView.findViewById(R.id.prompt_secondary_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewLargeIncompletePromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewLargeIncompletePromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and then added by hand; attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.view_large_incomplete_prompt, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewLargeIncompletePromptBinding bind(View rootView) {
        return new ViewLargeIncompletePromptBinding(rootView);
    }
}
