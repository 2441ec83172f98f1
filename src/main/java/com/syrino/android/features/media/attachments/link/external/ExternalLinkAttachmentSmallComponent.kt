package com.syrino.android.features.media.attachments.link.external

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a page outside the network, shown in the small layout. */
class ExternalLinkAttachmentSmallComponent(model: ExternalLinkAttachmentModel) :
    LinkAttachmentComponent<ExternalLinkAttachmentSmallComponent, ExternalLinkAttachmentModel>(model, R.layout.component_external_link_small_attachment) {
    override fun clickAction(): MNAction = ActionDispatcher(this, 20)
}
