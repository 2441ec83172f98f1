/*
 * Shows an event link attachment in the small layout; taps run the dispatcher built below rather
 * than being left to the model.
 */
package com.syrino.android.features.media.attachments.link.event

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to an event, shown in the small layout. */
class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel) :
    LinkAttachmentComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model, R.layout.component_event_link_small_attachment) {
    /**
     * Being non-null, this makes the base component drop the root view's click listener and run
     * this action on each tap while not locked.
     */
    override fun clickAction(): MNAction = ActionDispatcher(this, 13)
}
