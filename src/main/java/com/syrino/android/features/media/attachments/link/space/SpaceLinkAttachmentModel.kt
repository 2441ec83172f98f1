package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a space: [spaceLinkAttachment]. */
class SpaceLinkAttachmentModel(val spaceLinkAttachment: LinkAttachment) : LinkAttachmentModel<SpaceLinkAttachmentModel>(spaceLinkAttachment)
