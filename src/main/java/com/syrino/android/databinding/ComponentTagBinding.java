/*
 * Wraps the view tree of the component_tag layout and holds its tag_text TextView. Both inflate
 * overloads end in bind, which constructs the wrapper. The constructor looks the child up once and
 * accepts any View as root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_tag.xml. */
public final class ComponentTagBinding {
    private final View rootView;
    public final TextView tagText;

    private ComponentTagBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the tree has no tag_text view, which leaves tagText null.
        this.tagText = rootView.findViewById(R.id.tag_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_tag, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentTagBinding bind(View rootView) {
        return new ComponentTagBinding(rootView);
    }
}
