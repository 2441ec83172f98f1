/*
 * Shows a plan link attachment in the small layout; taps run the dispatcher built below rather
 * than being left to the model.
 */
package com.syrino.android.features.media.attachments.link.plan

import app.actions2.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a plan, shown in the small layout. */
class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel) :
    LinkAttachmentComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model, R.layout.component_plan_link_small_attachment) {
    /**
     * Being non-null, this makes the base component drop the root view's click listener and run
     * this action on each tap while not locked.
     */
    override fun clickAction(): MNAction = ActionDispatcher(this, 26)
}
