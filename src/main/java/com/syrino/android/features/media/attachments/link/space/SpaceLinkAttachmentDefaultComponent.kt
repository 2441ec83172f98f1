/*
 * Shows a space link attachment in the default layout; unlike the other link kinds, taps go
 * through DispatchAction instead of ActionDispatcher.
 */
package com.syrino.android.features.media.attachments.link.space

import app.actions3.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** A link to a space, shown in the default layout. */
class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model, R.layout.component_space_link_attachment) {
    /**
     * Being non-null, this makes the base component replace the root view's click listener and run
     * this action on taps while not locked.
     */
    override fun clickAction(): MNAction = DispatchAction(this, 1)
}
