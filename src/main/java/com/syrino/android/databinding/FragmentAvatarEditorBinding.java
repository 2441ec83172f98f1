/*
 * Inflates or wraps the fragment_avatar_editor layout and exposes an image view and three buttons.
 * bind resolves avatar_image, take_photo_button, choose_photo_button and save_button in that
 * order, throwing a NullPointerException that names the first missing id. It then casts the root
 * to LinearLayout and constructs. The constructor only stores its arguments, so every field of a
 * built instance is non-null.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.syrino.android.R;

/** View binding of res/layout/fragment_avatar_editor.xml. */
public final class FragmentAvatarEditorBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView avatarImage;
    public final android.widget.Button takePhotoButton;
    public final android.widget.Button choosePhotoButton;
    public final android.widget.Button saveButton;

    private FragmentAvatarEditorBinding(android.widget.LinearLayout rootView, android.widget.ImageView avatarImage, android.widget.Button takePhotoButton, android.widget.Button choosePhotoButton, android.widget.Button saveButton) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.takePhotoButton = takePhotoButton;
        this.choosePhotoButton = choosePhotoButton;
        this.saveButton = saveButton;
    }

    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAvatarEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the root. The inflater is told not
     * to attach, so attachToParent alone decides the addView call, which needs a non-null parent.
     */
    public static FragmentAvatarEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_avatar_editor, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentAvatarEditorBinding bind(View rootView) {
        android.widget.ImageView avatarImage = rootView.findViewById(R.id.avatar_image);
        if (avatarImage == null) throw new NullPointerException("Missing required view with ID: avatar_image");
        android.widget.Button takePhotoButton = rootView.findViewById(R.id.take_photo_button);
        if (takePhotoButton == null) throw new NullPointerException("Missing required view with ID: take_photo_button");
        android.widget.Button choosePhotoButton = rootView.findViewById(R.id.choose_photo_button);
        if (choosePhotoButton == null) throw new NullPointerException("Missing required view with ID: choose_photo_button");
        android.widget.Button saveButton = rootView.findViewById(R.id.save_button);
        if (saveButton == null) throw new NullPointerException("Missing required view with ID: save_button");
        // For example, a layout with all four children but a FrameLayout root passes every null
        // check and then throws ClassCastException here.
        return new FragmentAvatarEditorBinding((android.widget.LinearLayout) rootView, avatarImage, takePhotoButton, choosePhotoButton, saveButton);
    }
}
