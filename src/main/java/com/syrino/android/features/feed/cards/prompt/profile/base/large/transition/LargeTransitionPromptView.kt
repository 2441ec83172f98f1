/*
 * Shows the short step between a large prompt's two faces, filling only a title.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewLargeTransitionPromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/** The short step between a large prompt's incomplete and complete faces. */
class LargeTransitionPromptView(context: Context) : FrameLayout(context) {
    val binding: ViewLargeTransitionPromptBinding =
        ViewLargeTransitionPromptBinding.inflate(LayoutInflater.from(context), this, true)

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        // Uses the complete title, not the incomplete one, so the text already matches the face
        // that follows.
        binding.promptTitle.text = card.completeTitle[context]
    }
}
