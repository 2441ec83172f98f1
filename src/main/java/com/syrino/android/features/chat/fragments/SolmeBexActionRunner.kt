/*
 * Runs one of three fragment actions chosen by kind: launch the conversation coroutine, mark the
 * composer model dirty, or call handleAction.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNAction

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared actions of [SolmeBexConversationDetailFragment]; [kind] selects which one runs. */
class SolmeBexActionRunner(
    private val self: SolmeBexConversationDetailFragment,
    private val kind: Int,
) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (kind) {
            // The coroutine object is cast to a suspend block type, so the unchecked warning is
            // suppressed. It runs in the fragment's lifecycleScope and is cancelled when that
            // lifecycle is destroyed.
            0 -> self.lifecycleScope.launch(
                block = SolmeBexConversationCoroutine(self, null) as suspend CoroutineScope.() -> Unit
            )
            // Any kind other than 0 and 1 falls through to handleAction.
            1 -> self.composer.model.markDirty()
            else -> self.handleAction()
        }

    }
}
