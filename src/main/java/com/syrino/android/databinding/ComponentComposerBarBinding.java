/*
 * Binds the composer bar layout, resolving by id in the constructor its suggestion list,
 * attachment area with upload progress, attach buttons, text input and commit controls. Only the
 * three-argument inflate is provided, so callers always pass a parent (possibly null) and the
 * attach flag. bind wraps an existing view with the same lookups.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;

/** View binding of res/layout/component_composer_bar.xml. */
public final class ComponentComposerBarBinding {
    private final View rootView;
    public final RecyclerView suggestionsRecycler;
    public final FrameLayout attachmentContainer;
    public final ProgressBar uploadProgress;
    public final TextView attachImageButton;
    public final TextView attachFileButton;
    public final TextView attachGifButton;
    public final CustomEditText inputEditText;
    public final TextView commitButton;
    public final ProgressBar commitSpinner;

    /**
     * No lookup is null-checked, so each field is null when its id is missing. The field
     * declarations fix the target types, and a mismatched view class throws ClassCastException
     * here.
     */
    private ComponentComposerBarBinding(View rootView) {
        this.rootView = rootView;
        suggestionsRecycler = rootView.findViewById(R.id.suggestions_recycler);
        attachmentContainer = rootView.findViewById(R.id.attachment_container);
        uploadProgress = rootView.findViewById(R.id.upload_progress);
        attachImageButton = rootView.findViewById(R.id.attach_image_button);
        attachFileButton = rootView.findViewById(R.id.attach_file_button);
        attachGifButton = rootView.findViewById(R.id.attach_gif_button);
        inputEditText = rootView.findViewById(R.id.input_edit_text);
        commitButton = rootView.findViewById(R.id.commit_button);
        commitSpinner = rootView.findViewById(R.id.commit_spinner);
    }

    public View getRoot() {
        return rootView;
    }

    public static ComponentComposerBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_composer_bar, parent, false);
        // If attachToParent is true and parent is null, addView throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComponentComposerBarBinding bind(View rootView) {
        return new ComponentComposerBarBinding(rootView);
    }
}
