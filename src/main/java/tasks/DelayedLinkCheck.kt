package tasks

import app.composer.handlers.ComposerAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.BaseDraft

/**
 * Runs once typing stopped for a while: resolves the first link of [draft] for its preview, then
 * (kind 4, the composer's link check) hands over to the composer's link action, which hides the
 * spinner and shows the preview when the link resolved. A link changed meanwhile is ignored.
 */
class DelayedLinkCheck(
    private val draft: BaseDraft,
    private val component: ComposerComponent,
    private val kind: Int,
) : Runnable {

    override fun run() {
        val link = draft.pendingLink
        val done = ComposerAction<Any?>(component, 2)
        if (link == null || draft.hasResolvedLink || !component.isViewAvailable()) {
            done.run()
            return
        }
        NetworkPresenter.resolveLink(component, link, MNConsumer { data ->
            if (draft.pendingLink == link) {
                draft.resolvedLink = link
                component.resolvedLinkTitle = data.link.ifBlank { link }
            }
            done.run()
        }, MNConsumer<CommandError> { done.run() })
    }
}
