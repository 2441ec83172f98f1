package com.syrino.android.features.media.attachments.link.external

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a page outside the network, shown in the default layout. */
class ExternalLinkAttachmentDefaultComponent(model: ExternalLinkAttachmentModel) :
    LinkAttachmentComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model, R.layout.component_external_link_attachment) {
    override fun clickAction(): MNAction = ActionDispatcher(this, 19)
}
