package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard

/**
 * The feed card holding the member's profile prompts ([prompts], in order). A removed prompt is
 * dismissed on the server; [onChanged] hears about every prompt whose view must be rebuilt and
 * [onRemoved] about every prompt taken out.
 */
class ProfilePromptSetCard {
    val prompts: MutableList<IndividualPromptCard> = mutableListOf()

    var onChanged: MNConsumer<IndividualPromptCard>? = null
    var onRemoved: MNConsumer<IndividualPromptCard>? = null

    fun addPrompt(card: IndividualPromptCard): ProfilePromptSetCard = apply { prompts.add(card) }

    /** True when no prompt is left (the card leaves the feed). */
    fun isEmpty(): Boolean = prompts.isEmpty()

    /** Takes [card] out of the set at once and dismisses its prompt for good. */
    fun dynamicRemovePrompt(card: IndividualPromptCard) {
        if (!prompts.remove(card)) return
        if (card.prompt.id.isNotEmpty()) {
            NetworkPresenter.dismissPrompt(FragmentNavigator.subscriptionHandler, card.prompt.id, true, null, null)
        }
        onRemoved?.accept(card)
    }

    /** Called by a prompt whose state changed. */
    fun notifyPromptChanged(card: IndividualPromptCard) {
        onChanged?.accept(card)
    }

    companion object {
        /**
         * The set of the server's [prompts], each as the card of its type (the large layout; the
         * bio prompt has only the small one). Prompts of an unknown type are left out.
         */
        @JvmStatic
        fun fromPrompts(prompts: List<PromptData>): ProfilePromptSetCard {
            val set = ProfilePromptSetCard()
            prompts.forEach { prompt ->
                when (prompt.type) {
                    "notification" -> LargeNotificationPromptCard(prompt, set)
                    "segment" -> LargeSegmentPromptCard(prompt, set)
                    "avatar" -> LargeAvatarPromptCard(prompt, set)
                    "introduction" -> LargeIntroPromptCard(prompt, set)
                    "location" -> LargeLocationPromptCard(prompt, set)
                    "bio" -> SmallBioPromptCard(prompt, set)
                    else -> null
                }?.let { set.addPrompt(it) }
            }
            return set
        }
    }
}
