package prompt

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/** Moves [card] to its transition state (its transition view, then the complete state). */
class TransitionAction(@JvmField val card: IndividualPromptCard) : MNAction {
    override fun runThrows() {
        card.goToTransitionState()
    }
}
