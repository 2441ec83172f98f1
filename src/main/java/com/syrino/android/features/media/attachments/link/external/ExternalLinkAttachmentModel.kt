package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a page outside the network: [externalLinkAttachment]. */
class ExternalLinkAttachmentModel(val externalLinkAttachment: LinkAttachment) : LinkAttachmentModel<ExternalLinkAttachmentModel>(externalLinkAttachment)
