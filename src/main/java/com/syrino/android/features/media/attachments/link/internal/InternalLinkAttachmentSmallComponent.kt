package com.syrino.android.features.media.attachments.link.internal

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a page of the network, shown in the small layout. */
class InternalLinkAttachmentSmallComponent(model: InternalLinkAttachmentModel) :
    LinkAttachmentComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model, R.layout.component_internal_link_small_attachment) {
    override fun clickAction(): MNAction = ActionDispatcher(this, 23)
}
