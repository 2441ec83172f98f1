package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a page of the network: [internalLinkAttachment]. */
class InternalLinkAttachmentModel(val internalLinkAttachment: LinkAttachment) : LinkAttachmentModel<InternalLinkAttachmentModel>(internalLinkAttachment)
