/*
 * Binds view_small_incomplete_prompt, resolving its title and close image from the root once in
 * the constructor. All creation goes through bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/view_small_incomplete_prompt.xml. */
public final class ViewSmallIncompletePromptBinding {
    private final View rootView;
    public final android.widget.TextView promptTitle;
    public final android.widget.ImageView promptClose;

    private ViewSmallIncompletePromptBinding(View rootView) {
        this.rootView = rootView;
        // Lookups are by id anywhere under the root; an id the layout lacks leaves the field null.
        this.promptTitle = rootView.findViewById(R.id.prompt_title);
        this.promptClose = rootView.findViewById(R.id.prompt_close);
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewSmallIncompletePromptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewSmallIncompletePromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only shapes layout params. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.view_small_incomplete_prompt, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewSmallIncompletePromptBinding bind(View rootView) {
        return new ViewSmallIncompletePromptBinding(rootView);
    }
}
