/*
 * Provides the icon, texts and actions for a large notification prompt card, and builds the view
 * for each state of the card. getComponentForState wraps a new view in a ViewComponent, attaches
 * it through FloatInterpolation.attachView, then fills it from this card with populateFromPrompt,
 * so the view reads the overridden properties below. Both actions are stored once per card: the
 * primary one calls the inherited completePrompt, and the secondary one navigates to settings.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import animation.FloatInterpolation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class LargeNotificationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet)
{
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // The card's own current state picks the view, not the passed state
        return when (currentState)
        {
            // State 3 builds the complete view and state 2 the transition view. Every other value,
            // including unknown ones, falls back to the incomplete view.
            3 -> {
                val component = ViewComponent(LargeCompletePromptView(parent.context))
                (FloatInterpolation.attachView(parent, component) as LargeCompletePromptView).populateFromPrompt(this)
                component
            }
            2 -> {
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
                (FloatInterpolation.attachView(parent, component) as LargeTransitionPromptView).populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                (FloatInterpolation.attachView(parent, component) as LargeIncompletePromptView).populateFromPrompt(this)
                component
            }
        }
    }

    override val incompleteIconResId: Int = R.drawable.notification_push_24

    override val incompleteTitle: MNString = MNString.fromStringRes(R.string.notification_prompt)

    override val incompleteSubtitle: MNString = MNString.fromStringRes(R.string.notification_prompt_subtitle_template)

    override val incompletePrimaryAction: ActionWithTitle = ActionWithTitle(
        R.string.okay,
        MNAction { completePrompt() }
    )

    override val incompleteSecondaryAction: ActionWithTitle = ActionWithTitle(
        R.string.go_to_settings,
        MNAction { FragmentNavigator.goToSettings() }
    )

    /**
     * The consumer ignores the action it receives and only calls the inherited showOkayMessage.
     */
    override val transitionAction: MNConsumer<MNAction> = MNConsumer { showOkayMessage() }
}
