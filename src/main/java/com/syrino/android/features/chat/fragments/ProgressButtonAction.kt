package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * The steps of a chat screen's send and refresh flows, chosen by [kind]:
 * - 2: the conversation was refreshed: the loading placeholder goes and the title is updated;
 * - 3: the blocked member was unblocked: the message is sent (ending in 5);
 * - 4: sending to a blocked member was cancelled: the composer is idle again;
 * - 5, 6: a send finished (sent or not): the composer is idle again.
 */
class ProgressButtonAction(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2 -> {
                fragment.removeBodyComponent(fragment.loadingPlaceholder)
                fragment.updateTitle()
            }
            3 -> fragment.submitComposer(ProgressButtonAction(fragment, 5))
            else -> fragment.composer.model.markIdle()
        }
    }
}
