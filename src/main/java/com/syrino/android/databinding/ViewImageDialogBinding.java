/*
 * Binds view_image_dialog: a FrameLayout root holding a zoomable full-size image, a progress
 * spinner, and back and more buttons. bind resolves the four children itself and passes them to
 * the constructor, which only stores them. Because bind casts the root, the layout root must be a
 * FrameLayout or bind throws ClassCastException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.syrino.android.R;
import com.syrino.android.ui.views.ZoomImageView;

/** View binding of res/layout/view_image_dialog.xml. */
public final class ViewImageDialogBinding {
    private final FrameLayout rootView;
    public final ZoomImageView fullImageView;
    public final ProgressBar spinner;
    public final ImageButton backButton;
    public final ImageButton moreButton;

    private ViewImageDialogBinding(FrameLayout rootView, ZoomImageView fullImageView, ProgressBar spinner,
                                   ImageButton backButton, ImageButton moreButton) {
        this.rootView = rootView;
        this.fullImageView = fullImageView;
        this.spinner = spinner;
        this.backButton = backButton;
        this.moreButton = moreButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewImageDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewImageDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only shapes layout params; addView follows only
        // when asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_image_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewImageDialogBinding bind(View root) {
        // A null root passes the cast but throws NullPointerException at the first findViewById.
        // Any child id missing from the layout leaves that field null instead of failing.
        return new ViewImageDialogBinding((FrameLayout) root,
                root.findViewById(R.id.full_image_view),
                root.findViewById(R.id.spinner),
                root.findViewById(R.id.back_button),
                root.findViewById(R.id.more_button));
    }
}
