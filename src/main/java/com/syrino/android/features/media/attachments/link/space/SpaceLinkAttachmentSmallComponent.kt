package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a space, shown in the small layout. */
class SpaceLinkAttachmentSmallComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model, R.layout.component_space_link_small_attachment)
