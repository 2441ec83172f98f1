/*
 * Inflates the space header layout and keeps its image, title, description and viewers text, each
 * resolved by id as the binding is constructed. bind accepts any root view, so it also serves
 * roots inflated outside this class.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_space_header.xml. */
public final class ComponentSpaceHeaderBinding {
    private final View rootView;
    public final ImageView spaceHeaderImage;
    public final TextView spaceHeaderTitle;
    public final TextView spaceHeaderDescription;
    public final TextView spaceHeaderViewers;

    private ComponentSpaceHeaderBinding(View rootView) {
        this.rootView = rootView;
        // These lookups search the whole subtree under rootView and are not null-checked, so an id
        // absent from the layout leaves its field null for callers to handle.
        this.spaceHeaderImage = rootView.findViewById(R.id.space_header_image);
        this.spaceHeaderTitle = rootView.findViewById(R.id.space_header_title);
        this.spaceHeaderDescription = rootView.findViewById(R.id.space_header_description);
        this.spaceHeaderViewers = rootView.findViewById(R.id.space_header_viewers);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentSpaceHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentSpaceHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the header layout params that match
        // that parent.
        View root = inflater.inflate(R.layout.component_space_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentSpaceHeaderBinding bind(View rootView) {
        return new ComponentSpaceHeaderBinding(rootView);
    }
}
