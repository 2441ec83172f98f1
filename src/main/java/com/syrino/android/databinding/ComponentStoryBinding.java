package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/component_story.xml. */
public final class ComponentStoryBinding {
    private final android.widget.LinearLayout rootView;

    private ComponentStoryBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ComponentStoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentStoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_story, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentStoryBinding bind(View rootView) {
        return new ComponentStoryBinding((android.widget.LinearLayout) rootView);
    }
}
