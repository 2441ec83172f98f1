package com.syrino.android.features.chat.fragments

import android.os.Bundle
import android.view.View
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.HackUtil

/**
 * The Compose space chat. Members write in it; for anyone else a touch on the composer asks them
 * to join the space.
 */
@SingleInstanceNavigation
class SolmeBexConversationDetailFragment : BaseConversationDetailFragment() {

    /** The space this chat belongs to (it shares the conversation's id). */
    val space: SolmeBex
        get() = SolmeBex.get(conversation.id)

    override fun enableNestedScrolling(): Boolean = true

    override fun isPopupNavigation(): Boolean = false

    override fun shouldHaveTitleComponent(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SolmeBexActionRunner(this, 0).run()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        onSpaceMembershipChanged()
    }

    /** Members get a normal composer; others get the join prompt on touch. */
    fun onSpaceMembershipChanged() {
        composer.model.apply {
            setOnTouch(if (User.current().isSolmeBexMember(space.id)) null else { { space.showJoinPrompt(this@SolmeBexConversationDetailFragment) } })
            markDirty()
        }
    }

    /** The composer's main action for this chat: the join prompt for non-members, else nothing extra. */
    fun handleAction() {
        if (!User.current().isSolmeBexMember(space.id)) space.showJoinPrompt(this)
    }

    companion object {
        @JvmStatic
        fun create(conversation: Conversation): SolmeBexConversationDetailFragment {
            val fragment = SolmeBexConversationDetailFragment()
            HackUtil.attachFragmentArg(fragment, ARGUMENT_CONVERSATION, conversation)
            return fragment
        }
    }
}
