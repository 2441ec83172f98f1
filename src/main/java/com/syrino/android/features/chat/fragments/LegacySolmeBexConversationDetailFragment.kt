/*
 * Shows a conversation that belongs to a SolmeBex space, built on
 * LegacyBaseConversationDetailFragment. The space is looked up by the conversation id on each
 * access and fetched once the view exists. The composer gets a touch handler that shows a join
 * prompt to non-members, and this handler is recomputed whenever the draft's asset changes.
 * Resuming marks the conversation read, and pausing records a visit after a delay.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.HackUtil
import kotlinx.coroutines.launch

@SingleInstanceNavigation
class LegacySolmeBexConversationDetailFragment : LegacyBaseConversationDetailFragment() {

    // The space this chat belongs to shares the conversation's id
    val space: SolmeBex
        get() = SolmeBex.get(conversation.id)

    override fun enableNestedScrolling(): Boolean = true

    override fun isPopupNavigation(): Boolean = false

    override fun shouldHaveTitleComponent(): Boolean = false

    override fun shouldUnselectDrawerOnPause(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch { space.fetch() }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        updateComposerTouch()
        // Reapplying the rule on asset changes keeps the touch handler current after the draft
        // changes.
        composer.model.draft.setOnAssetChanged { updateComposerTouch() }
    }

    private fun updateComposerTouch() {
        composer.model.apply {
            setOnTouch(
                when {
                    // A null handler leaves the composer working normally for members. Everyone
                    // else gets the space's join prompt on touch.
                    User.current().isSolmeBexMember(space.id) -> null
                    else -> { { space.showJoinPrompt(this@LegacySolmeBexConversationDetailFragment) } }
                }
            )
            markDirty()
        }
    }

    override fun onPause() {
        // The visit is scheduled 500 ms later, before super.onPause runs, so it fires after the
        // fragment has paused.
        AppUtil.runAfterDelay(500L) { conversation.visit() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { conversation.markRead() }
    }

    companion object {

        @JvmStatic
        fun create(conversation: Conversation): LegacySolmeBexConversationDetailFragment {
            val fragment = LegacySolmeBexConversationDetailFragment()
            // Stores the conversation under the "conversation" argument key.
            HackUtil.attachFragmentArg(fragment, "conversation", conversation)
            return fragment
        }
    }
}
