package com.syrino.android.features.media.attachments.link.collection

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a collection of the network, shown in the default layout. */
class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) :
    LinkAttachmentComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model, R.layout.component_collection_link_attachment) {
    override fun clickAction(): MNAction = ActionDispatcher(this, 9)
}
