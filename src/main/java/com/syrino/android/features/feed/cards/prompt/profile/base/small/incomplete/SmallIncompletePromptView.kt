package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewSmallIncompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/** The incomplete face of a small prompt: a tappable title and a close icon that removes it. */
class SmallIncompletePromptView(context: Context) : FrameLayout(context) {
    val binding: ViewSmallIncompletePromptBinding =
        ViewSmallIncompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        binding.promptTitle.text = card.incompleteTitleText[context]
        binding.promptTitle.setOnClickListener { card.incompleteTitleClickListener.run() }
        binding.promptClose.setOnClickListener { app.actions3.DispatchAction(card, 0).run() } // the prompt leaves its set
    }
}
