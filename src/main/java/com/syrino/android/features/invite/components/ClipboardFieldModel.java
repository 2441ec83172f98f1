package com.syrino.android.features.invite.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * The model of a {@link ClipboardFieldComponent}: the text shown in the field, the text the copy
 * button puts on the clipboard (the shown text unless set apart), the field's background and what
 * runs after a copy.
 */
public class ClipboardFieldModel extends BaseComponentModel<ClipboardFieldModel> {

    /** The texts of the field: the toast shown after a successful copy. */
    public static class Style {
        @NonNull
        private MNString successMessage = MNString.fromStringRes(R.string.invite_link_copied);

        @NonNull
        public MNString getSuccessMessage() {
            return successMessage;
        }

        public void setSuccessMessage(@NonNull MNString successMessage) {
            this.successMessage = successMessage;
        }
    }

    @NonNull
    private String text = "";
    @Nullable
    private String textToCopy;
    @Nullable
    private MNColor fieldBackgroundColor;
    @NonNull
    private Style componentStyle = new Style();
    @NonNull
    private Runnable onAfterCopied = () -> { };
    @Nullable
    private MNConsumer<Boolean> afterCopiedConsumer;

    @NonNull
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /** The text the copy puts on the clipboard: the one set, else the shown text. */
    @NonNull
    public String getTextToCopy() {
        return textToCopy != null ? textToCopy : text;
    }

    /** Sets the text to copy; the field shows it too while it shows nothing else. */
    public void setTextToCopy(String textToCopy) {
        this.textToCopy = textToCopy;
        if (text.isEmpty() && textToCopy != null) text = textToCopy;
    }

    @Nullable
    public MNColor getFieldBackgroundColor() {
        return fieldBackgroundColor;
    }

    public ClipboardFieldModel setFieldBackgroundColor(@Nullable MNColor color) {
        this.fieldBackgroundColor = color;
        return this;
    }

    @NonNull
    public Style getComponentStyle() {
        return componentStyle;
    }

    public void setComponentStyle(@NonNull Style style) {
        this.componentStyle = style;
    }

    /** Runs after each copy; the consumer set with {@link #setOnAfterCopied(MNConsumer)} hears whether it worked. */
    @NonNull
    public Runnable getOnAfterCopied() {
        return onAfterCopied;
    }

    public void setOnAfterCopied(Runnable action) {
        this.onAfterCopied = action == null ? () -> { } : action;
    }

    /** Hears after each copy whether the clipboard took the text. */
    public ClipboardFieldModel setOnAfterCopied(@Nullable MNConsumer<Boolean> consumer) {
        this.afterCopiedConsumer = consumer;
        return this;
    }

    /** Tells the listeners that a copy ran, and whether it succeeded. */
    public void signalCopied(boolean successful) {
        onAfterCopied.run();
        if (afterCopiedConsumer != null) afterCopiedConsumer.accept(successful);
    }
}
