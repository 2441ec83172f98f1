/*
 * Sends a click on an image attachment to one of two actions in the component's model. The
 * variant, fixed when the listener is built, picks the action. Variant 0 runs the attachment's
 * switch-to-background action. Any other value runs the model's remove-attachment action, but only
 * when one is set.
 */
package app.media.listeners;

import android.view.View;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent;
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

public final class ImageAttachmentClickListener implements View.OnClickListener {
    // 0: switch the image to background, otherwise: remove the attachment
    public final int variant;
    public final ImageAttachmentComponent component;

    public ImageAttachmentClickListener(ImageAttachmentComponent imageAttachmentComponent, int i) {
        this.variant = i;
        this.component = imageAttachmentComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseComponent baseComponent = this.component;
        switch (this.variant) {
            case 0:
                // This branch calls the switch-to-background action with no null check. The image
                // attachment and its action must therefore exist when this variant is clicked, or
                // the click throws.
                ImageAttachmentComponent.Companion companion = ImageAttachmentComponent.Companion;
                ((ImageAttachmentModel) baseComponent.getModel()).getImageAttachment().getOnSwitchToBackgroundClicked().run();
                return;
            default:
                ImageAttachmentComponent.Companion companion2 = ImageAttachmentComponent.Companion;
                // The remove action is optional: when the model returns none, the click does
                // nothing.
                MNAction onRemoveAttachment = ((ImageAttachmentModel) baseComponent.getModel()).getOnRemoveAttachment();
                if (onRemoveAttachment != null) {
                    onRemoveAttachment.run();
                    return;
                }
                return;
        }
    }
}
