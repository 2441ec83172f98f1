/*
 * Fills the incomplete face of a large prompt from a LargeIndividualPromptCard: an optional icon,
 * title, subtitle, a primary button and an optional secondary button, each button running its
 * card's action when tapped.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewLargeIncompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/** The incomplete face of a large prompt: icon, title, subtitle and its two actions. */
class LargeIncompletePromptView(context: Context) : FrameLayout(context) {
    val binding: ViewLargeIncompletePromptBinding =
        ViewLargeIncompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    /** Fills the view from [card]; a missing secondary action hides its button. */
    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        with(binding) {
            // An icon id of 0, the default in LargeIndividualPromptCard, means no icon: the image
            // is left unset and hidden.
            if (card.incompleteIconResId != 0) promptIcon.setImageResource(card.incompleteIconResId)
            promptIcon.visibility = if (card.incompleteIconResId != 0) View.VISIBLE else View.GONE
            promptTitle.text = card.incompleteTitle[context]
            promptSubtitle.text = card.incompleteSubtitle[context]
            val primary = card.incompletePrimaryAction
            promptPrimaryButton.text = primary.title[context]
            // The primary action itself is never null, but its action may be, so the tap runs it
            // only when present.
            promptPrimaryButton.setOnClickListener { primary.action?.run() }
            val secondary = card.incompleteSecondaryAction
            promptSecondaryButton.visibility = if (secondary != null) View.VISIBLE else View.GONE
            promptSecondaryButton.text = secondary?.title?.get(context) ?: ""
            promptSecondaryButton.setOnClickListener { secondary?.action?.run() }
        }
    }
}
