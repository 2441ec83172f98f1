/*
 * Fills the complete face of a large prompt from a LargeIndividualPromptCard: title, subtitle, an
 * optional secondary button and a suggested-members line. When the card's members model is empty
 * but can load more, the line is filled from the fetch callback; otherwise it is filled at once.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.ViewLargeCompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * The complete face of a large prompt: title, subtitle, the members the prompt suggests (loaded on
 * first show) and the secondary action. Tapping the image removes the prompt from its set.
 */
class LargeCompletePromptView(context: Context) : FrameLayout(context) {
    val binding: ViewLargeCompletePromptBinding =
        ViewLargeCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        with(binding) {
            builderCompleteImageView.promptBuilderImage.setImageResource(R.drawable.prompt_check_24)
            // Only the check image takes this tap, which calls promptSet.dynamicRemovePrompt with
            // this card.
            builderCompleteImageView.root.setOnClickListener { card.promptSet.dynamicRemovePrompt(card) }
            promptTitle.text = card.completeTitle[context]
            promptSubtitle.text = card.completeSubtitle[context]
            val secondary = card.completeSecondaryAction
            promptSecondaryButton.visibility = if (secondary != null) View.VISIBLE else View.GONE
            // With no secondary action the hidden button gets empty text, and its listener does
            // nothing.
            promptSecondaryButton.text = secondary?.title?.get(context) ?: ""
            promptSecondaryButton.setOnClickListener { secondary?.action?.run() }
            val members = card.getCompleteSuggestedMembersModel()
            // Hidden first, so the line stays out of view while a fetch runs or when the card
            // offers no model.
            promptMembers.visibility = View.GONE
            if (members != null) {
                val show = {
                    promptMembers.visibility = if (members.isEmpty()) View.GONE else View.VISIBLE
                    promptMembers.text = context.getString(R.string.prompt_suggested_members_template, members.size)
                    promptSubtitle.text = card.completeSubtitle[context]
                }
                // Only an empty model that can load more is fetched; a model filled by an earlier
                // show is displayed without a request. Success and error both run show, so on
                // error the line stays hidden, and with 5 loaded members it reads the template
                // filled with 5.
                if (members.isEmpty() && members.hasNext) {
                    members.fetchNext(FragmentNavigator.subscriptionHandler, MNConsumer { show() }, MNConsumer { show() })
                } else show()
            }
        }
    }
}
