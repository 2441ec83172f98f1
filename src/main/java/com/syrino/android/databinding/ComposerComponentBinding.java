/*
 * Inflates or wraps the composer_component layout and resolves fourteen child views. They cover
 * text entry, an input limit field, link preview, upload progress, poll choices, the attachment
 * row and the post button. The constructor looks each id up once with no null checks, so any field
 * whose id is absent from the tree stays null. bind accepts any View root without a cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.syrino.android.R;
import com.syrino.android.features.content.composer.component.ComposerEditText;
import com.syrino.android.ui.views.CustomEditText;

/** View binding of res/layout/composer_component.xml. */
public final class ComposerComponentBinding {
    private final android.view.View rootView;
    public final ComposerEditText contentEditText;
    public final CustomEditText contentInputLimit;
    public final ProgressBar linkSpinner;
    public final TextView linkPreview;
    public final FrameLayout uploadProgressContainer;
    public final LinearLayout pollChoices;
    public final LinearLayout pollChoiceList;
    public final TextView pollAddChoice;
    public final LinearLayout attachmentRow;
    public final TextView attachmentText;
    public final TextView attachmentRemove;
    public final TextView pollToggle;
    public final TextView attachImage;
    public final Button postButton;

    private ComposerComponentBinding(android.view.View rootView) {
        this.rootView = rootView;
        // Each field's declared type is the target of findViewById's generic result. If the view
        // under an id has a different class, this assignment throws ClassCastException during
        // construction.
        contentEditText = rootView.findViewById(R.id.content_edit_text);
        contentInputLimit = rootView.findViewById(R.id.content_input_limit);
        linkSpinner = rootView.findViewById(R.id.link_spinner);
        linkPreview = rootView.findViewById(R.id.link_preview);
        uploadProgressContainer = rootView.findViewById(R.id.upload_progress_container);
        pollChoices = rootView.findViewById(R.id.poll_choices);
        pollChoiceList = rootView.findViewById(R.id.poll_choice_list);
        pollAddChoice = rootView.findViewById(R.id.poll_add_choice);
        attachmentRow = rootView.findViewById(R.id.attachment_row);
        attachmentText = rootView.findViewById(R.id.attachment_text);
        attachmentRemove = rootView.findViewById(R.id.attachment_remove);
        pollToggle = rootView.findViewById(R.id.poll_toggle);
        attachImage = rootView.findViewById(R.id.attach_image);
        // The field name postButton does not match the id composer_post_button. Renaming either
        // side must keep this lookup pointed at the layout's id.
        postButton = rootView.findViewById(R.id.composer_post_button);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    public static ComposerComponentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Calling this with attachToParent true and a null parent throws NullPointerException from
     * addView.
     */
    public static ComposerComponentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.composer_component, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ComposerComponentBinding bind(View rootView) {
        return new ComposerComponentBinding(rootView);
    }
}
