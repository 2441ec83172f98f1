package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to an event: [eventLinkAttachment]. */
class EventLinkAttachmentModel(val eventLinkAttachment: LinkAttachment) : LinkAttachmentModel<EventLinkAttachmentModel>(eventLinkAttachment)
