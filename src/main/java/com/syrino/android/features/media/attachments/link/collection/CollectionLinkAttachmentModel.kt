package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.features.media.attachments.link.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a collection of the network: [collectionAttachment]. */
class CollectionLinkAttachmentModel(val collectionAttachment: CollectionLinkAttachment) : LinkAttachmentModel<CollectionLinkAttachmentModel>(collectionAttachment)
