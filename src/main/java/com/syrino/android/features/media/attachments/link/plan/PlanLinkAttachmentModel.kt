package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** Model of a link to a plan: [planLinkAttachment]. */
class PlanLinkAttachmentModel(val planLinkAttachment: LinkAttachment) : LinkAttachmentModel<PlanLinkAttachmentModel>(planLinkAttachment)
