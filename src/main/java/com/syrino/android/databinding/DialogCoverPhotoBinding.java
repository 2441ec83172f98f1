/*
 * Inflates or wraps the dialog_cover_photo layout and exposes a GridView and two buttons. bind
 * validates cover_grid, then photo_library_button, then cancel_button, and throws a
 * NullPointerException naming the first absent id. The constructor then only stores what it is
 * given. The root must be a LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/dialog_cover_photo.xml. */
public final class DialogCoverPhotoBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.GridView coverGrid;
    public final android.widget.Button photoLibraryButton;
    public final android.widget.Button cancelButton;

    private DialogCoverPhotoBinding(android.widget.LinearLayout rootView, android.widget.GridView coverGrid, android.widget.Button photoLibraryButton, android.widget.Button cancelButton) {
        this.rootView = rootView;
        this.coverGrid = coverGrid;
        this.photoLibraryButton = photoLibraryButton;
        this.cancelButton = cancelButton;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the root gets no layout params from a
     * container and is not attached.
     */
    public static DialogCoverPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogCoverPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_cover_photo, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogCoverPhotoBinding bind(View rootView) {
        // If the view with this id is not a GridView, this assignment throws ClassCastException
        // before the null check runs.
        android.widget.GridView coverGrid = rootView.findViewById(R.id.cover_grid);
        if (coverGrid == null) throw new NullPointerException("Missing required view with ID: cover_grid");
        android.widget.Button photoLibraryButton = rootView.findViewById(R.id.photo_library_button);
        if (photoLibraryButton == null) throw new NullPointerException("Missing required view with ID: photo_library_button");
        android.widget.Button cancelButton = rootView.findViewById(R.id.cancel_button);
        if (cancelButton == null) throw new NullPointerException("Missing required view with ID: cancel_button");
        // The root cast is the last step, so a missing child is reported before a wrong root type.
        return new DialogCoverPhotoBinding((android.widget.LinearLayout) rootView, coverGrid, photoLibraryButton, cancelButton);
    }
}
