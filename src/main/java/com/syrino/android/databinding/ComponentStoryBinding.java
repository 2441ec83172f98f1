/*
 * Inflates the story layout and keeps its image, title and body views, looked up by id when the
 * binding is constructed. Because the lookups are not checked, a layout lacking story_image,
 * story_title or story_body yields a binding with that field null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_story.xml. */
public final class ComponentStoryBinding {
    private final View rootView;
    public final ImageView storyImage;
    public final TextView storyTitle;
    public final TextView storyBody;

    private ComponentStoryBinding(View rootView) {
        this.rootView = rootView;
        // The constructor runs these lookups on each bind call, so binding the same root twice
        // yields two objects that refer to the same views.
        this.storyImage = rootView.findViewById(R.id.story_image);
        this.storyTitle = rootView.findViewById(R.id.story_title);
        this.storyBody = rootView.findViewById(R.id.story_body);
    }

    public View getRoot() {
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
        return new ComponentStoryBinding(rootView);
    }
}
