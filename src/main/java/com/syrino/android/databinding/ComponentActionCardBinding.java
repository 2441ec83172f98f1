/*
 * Binds the action card layout. The inflate overloads create the view tree and pass it to bind.
 * The constructor looks up the title, subtitle, button image and progress bar by id once and keeps
 * them in public final fields, so callers reach them without searching the tree again.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.syrino.android.R;

/** View binding of res/layout/component_action_card.xml. */
public final class ComponentActionCardBinding {
    private final View rootView;
    public final TextView actionCardTitle;
    public final TextView actionCardSubtitle;
    public final ImageView actionCardButton;
    public final ProgressBar actionCardProgress;

    /**
     * findViewById gives null for an id the root does not contain, so a field can be null if bind
     * gets a view of another layout.
     */
    private ComponentActionCardBinding(View rootView) {
        this.rootView = rootView;
        this.actionCardTitle = rootView.findViewById(R.id.action_card_title);
        this.actionCardSubtitle = rootView.findViewById(R.id.action_card_subtitle);
        this.actionCardButton = rootView.findViewById(R.id.action_card_button);
        this.actionCardProgress = rootView.findViewById(R.id.action_card_progress);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout params declared on the layout's root are not applied.
     */
    public static ComponentActionCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached, so its params come from parent, and then the method adds
     * it itself. The returned root is always the inflated view. When attachToParent is true,
     * parent must not be null.
     */
    public static ComponentActionCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_action_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentActionCardBinding bind(View rootView) {
        return new ComponentActionCardBinding(rootView);
    }
}
