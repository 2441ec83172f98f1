package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an image attachment: the [imageAttachment] shown and, when the attachment can be
 * removed (in a draft), [onRemoveAttachment].
 */
class ImageAttachmentModel @JvmOverloads constructor(
    var imageAttachment: ImageAttachment,
    var onRemoveAttachment: MNAction? = null,
) : BaseComponentModel<ImageAttachmentModel>()
