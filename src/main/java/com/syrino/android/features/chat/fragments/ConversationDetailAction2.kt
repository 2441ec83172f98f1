/*
 * Runs one of three operations on a legacy conversation detail fragment, chosen by the case index
 * fixed at construction: redraw the composer, load the conversation in the fragment's lifecycle
 * scope, or handle a conversation action.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import kotlinx.coroutines.launch

class ConversationDetailAction2(fragment: LegacySolmeBexConversationDetailFragment, caseIndex: Int) : MNAction, Serializable {
    @JvmField
    val caseIndex: Int
    @JvmField
    val fragment: LegacySolmeBexConversationDetailFragment
    init {
        this.caseIndex = caseIndex
        this.fragment = fragment
    }
    override fun runThrows() {
        when (caseIndex) {
            0 -> fragment.composer.model.markDirty()
            1 -> fragment.lifecycleScope.launch(block = SolmeBexConversationDetailJob(fragment, null))
            else -> fragment.handleConversationAction()
        }
    }

}
