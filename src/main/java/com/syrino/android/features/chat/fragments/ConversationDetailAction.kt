/*
 * Finishes a conversation detail step chosen by index, and each branch first clears the
 * conversation's draft.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

public class ConversationDetailAction(private val fragment: BaseConversationDetailFragment, private val action: MNAction?, private val index: Int): MNAction, Serializable {


    @Throws(Exception::class)
    override fun runThrows() {
        when (index) {
            0 -> {
                fragment.conversation.clearDraft()
                // The wrapped action may be null, so index 0 checks it here, while the other
                // branch passes it to MNCallback.safeInvoke.
                if (action != null) action.run()
            }
            else ->{
            fragment.conversation.clearDraft()
            // After the draft is cleared, the composer is marked dirty and the title and list are
            // brought up to date before the action runs.
            fragment.composer.model.markDirty()
            fragment.updateTitle()
            fragment.scrollListToEnd()
            MNCallback.safeInvoke(action)
        }

        }
    }
}
