/*
 * Shows a poll link attachment in the default layout; taps run the dispatcher built below rather
 * than being left to the model.
 */
package com.syrino.android.features.media.attachments.link.poll

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a poll, shown in the default layout. */
class PollLinkAttachmentDefaultComponent(model: PollLinkAttachmentModel) :
    LinkAttachmentComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model, R.layout.component_poll_link_attachment) {
    /**
     * Being non-null, this makes the base component drop the root view's click listener and run
     * this action on each tap while not locked.
     */
    override fun clickAction(): MNAction = ActionDispatcher(this, 27)
}
