package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a poll: [pollLinkAttachment]. */
class PollLinkAttachmentModel(val pollLinkAttachment: LinkAttachment) : LinkAttachmentModel<PollLinkAttachmentModel>(pollLinkAttachment)
