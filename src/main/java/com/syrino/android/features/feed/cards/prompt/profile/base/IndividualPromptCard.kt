package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup
import android.widget.Toast
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One prompt of a [ProfilePromptSetCard]. It moves from incomplete ([STATE_INCOMPLETE]) through a
 * short transition ([STATE_TRANSITION]) to complete ([STATE_COMPLETE]); each change asks the set to
 * rebuild the card's view through [getComponentForState].
 */
abstract class IndividualPromptCard(
    val prompt: PromptData,
    val promptSet: ProfilePromptSetCard
) {
    /** The state the card shows now. */
    var currentState: Int = if (prompt.isComplete) STATE_COMPLETE else STATE_INCOMPLETE
        protected set

    /** Builds the view shown for the card's state inside [parent]. */
    abstract fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>

    /**
     * Runs when the card enters the transition state; it receives the action that ends the
     * transition. By default that action runs at once.
     */
    open val transitionAction: MNConsumer<MNAction>
        get() = MNConsumer { it.run() }

    /** Shows the transition view, then hands [transitionAction] the action that completes it. */
    fun goToTransitionState() {
        changeState(STATE_TRANSITION)
        transitionAction.accept(MNAction { clearTransitionState() })
    }

    /** Leaves the transition state for the complete state; [refresh] false only changes the state. */
    @JvmOverloads
    fun clearTransitionState(refresh: Boolean = true) {
        if (currentState != STATE_TRANSITION) return
        prompt.isComplete = true
        currentState = STATE_COMPLETE
        if (refresh) promptSet.notifyPromptChanged(this)
    }

    /** Marks the prompt answered: the card shows its complete state and the server stops offering it. */
    fun completePrompt() {
        prompt.isComplete = true
        changeState(STATE_COMPLETE)
        if (prompt.id.isNotEmpty()) {
            NetworkPresenter.dismissPrompt(FragmentNavigator.subscriptionHandler, prompt.id, true, null, null)
        }
    }

    /** Tells the member that the choice is kept and can be changed in the settings. */
    fun showOkayMessage() {
        Toast.makeText(MBApplication.context, R.string.prompt_okay_message, Toast.LENGTH_SHORT).show()
    }

    /** Opens [fragment] for this prompt; its answer is saved on the server at once, and then the prompt is complete. */
    fun launchPromptFragment(fragment: PromptFragment) {
        fragment.prompt = prompt
        fragment.saveOnServer = true
        fragment.onSaved = MNAction { completePrompt() }
        fragment.show()
    }

    protected fun changeState(state: Int) {
        currentState = state
        promptSet.notifyPromptChanged(this)
    }

    companion object {
        const val STATE_INCOMPLETE = 1
        const val STATE_TRANSITION = 2
        const val STATE_COMPLETE = 3
    }
}
