package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ViewSmallCompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/** The complete face of a small prompt: a check and its title. A tap removes the prompt from its set. */
class SmallCompletePromptView(context: Context) : FrameLayout(context) {
    val binding: ViewSmallCompletePromptBinding =
        ViewSmallCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    /** The card shown, once populated. */
    var card: SmallIndividualPromptCard? = null
        private set

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        this.card = card
        binding.smallBuilderCompleteImageView.promptBuilderImage.setImageResource(R.drawable.prompt_check_24)
        binding.promptTitle.text = card.completeTitleText[context]
        setOnClickListener { onClick(this) }
    }

    companion object {
        /** A tap on the complete view: the prompt is done, so it leaves the set. */
        @JvmStatic
        fun onClick(view: SmallCompletePromptView) {
            view.card?.let { it.promptSet.dynamicRemovePrompt(it) }
        }
    }
}
