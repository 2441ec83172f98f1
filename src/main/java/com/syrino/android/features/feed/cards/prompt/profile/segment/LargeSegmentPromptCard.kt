/*
 * Provides the large segment prompt card: the icon, actions and texts for its incomplete and
 * complete views, plus the suggested-members model that the complete view shows.
 * getComponentForState chooses the view from the card's current state, attaches it with
 * FloatInterpolation and populates it from this card. The add and change segment actions are both
 * SegmentPromptAction of TYPE_SEARCH holding this card, and the secondary incomplete action opens
 * the user's own profile.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup
import animation.FloatInterpolation
import app.profile.handlers.SegmentPromptAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class LargeSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet)
{
    /**
     * The card creates one model for itself, so loaded members stay with the card when its views
     * are rebuilt. The base class reaches the model through getCompleteSuggestedMembersModel.
     */
    internal val completeSuggestedMembersModel = CompleteSuggestedMembersModel()

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // The card's own current state picks the view, not the passed state
        return when (currentState)
        {
            // The mapping matches the large notification card: 3 gives the complete view, 2 the
            // transition view, and anything else the incomplete view. The casts assume attachView
            // returns the wrapped view.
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

    override val incompleteIconResId: Int = R.drawable.segment_24

    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.add_my_segment_template, SegmentPromptAction(this, SegmentPromptAction.TYPE_SEARCH))

    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.go_to_profile, MNAction { FragmentNavigator.goToMyProfile() })

    override val completeTitle: MNString
        get() = MNString.fromStringRes(R.string.user_segment_bold_template)

    /**
     * This is a getter, so the subtitle is chosen again on every read. It shows the no-members
     * string while the model's source is empty and the meet-members string otherwise.
     */
    override val completeSubtitle: MNString
        get() = MNString.fromStringRes(
            if (completeSuggestedMembersModel.isSourceEmpty()) R.string.no_members_with_segment_template
            else R.string.meet_members_same_segment_template
        )

    override fun getCompleteSuggestedMembersModel(): LegacyIndexablePageableModel<Avatar> = completeSuggestedMembersModel

    override val completeSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.change_segment_template, SegmentPromptAction(this, SegmentPromptAction.TYPE_SEARCH))

    /**
     * This getter builds a new consumer on each read. The consumer ignores the passed action and
     * calls showOkayMessage.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() = MNConsumer { showOkayMessage() }
}
