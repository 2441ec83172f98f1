/*
 * Builds one child component for the model's attachment, picking the image or the file component
 * by its runtime type, and adds no child for any other attachment. Taps on the whole view go to
 * the model's click signal, and each populate pass renders and fills every child.
 */
package com.syrino.android.features.media.attachments

import android.view.View
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentComponentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows the attachment of a [MediaAttachmentModel]: an image or a file, drawn by its own
 * component. A tap on the whole runs the model's click handler.
 */
class MediaAttachmentComposite(model: MediaAttachmentModel) :
    BaseCompositeComponent<MediaAttachmentComposite, BaseAttachmentModel>(model) {

    override fun onSetupComponents() {
        // Only the image child receives the remove action; a file attachment is shown without one.
        when (val attachment = model.attachment) {
            is ImageAttachment -> addComponent(ImageAttachmentComponent.create(attachment, model.onRemoveAttachment))
            is FileAttachment -> addComponent(FileAttachmentComponent(FileAttachmentComponentModel(attachment)))
            else -> Unit
        }
    }

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        // Children that set their own click listeners, as the file component does, handle taps
        // inside them before this listener sees them.
        view.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView() {
        childComponents.forEach { it.renderAndPopulate() }
    }
}
