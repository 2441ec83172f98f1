/*
 * Routes a value delivered to the composer into one of several handlers picked by the case id
 * fixed at construction, first casting the generic data to the type that case expects. The cases
 * update mention state, the captions flag, the poll choice list, the text-change pipeline or
 * upload progress, all through the shared ComposerComponent and its draft post. A value of the
 * wrong type makes the cast throw ClassCastException. On each text change, the text-change case
 * restarts a delayed link check on the root view's handler.
 */
package app.composer.handlers

import android.text.Editable
import app.spaceheader.binders.DispatchingFunction1
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.todo.base.BaseComponent
import tasks.DelayedLinkCheck
import java.io.Serializable

class ComposerConsumer<T>(
    private val component: ComposerComponent,
    private val caseId: Int,
) : MNConsumer<T>, Serializable
{
    override fun acceptThrows(data: T) {
        when (caseId){
            0 -> {
                val span = data as MentionSpan
                component.onMentionChanged()

            }
            // Only quick-post drafts carry the captions flag; for any other draft type the as?
            // cast yields null and nothing is set.
            1 -> {
                val bool = data as Boolean
                val draft = component.model.draftPost as? DraftQuickPost
                draft?.captionsEnabled = bool
            }
            2 -> {
                val comp = (data as BaseComponent<*, *>) as? PollChoiceComponent
                val model = comp?.model as? PollChoiceModel
                model?.let {
                    // Each new choice takes its id from the hash code of its own ChoiceData
                    // object, is appended to the poll, and the poll's dirty state is recomputed.
                    it.choice = ChoiceData().apply {
                        id = this.hashCode().toLong()
                    }

                    val poll = (component.model.draftPost as? DraftPoll)

                    poll?.let {
                        poll.choicesList.add(model.choice)
                        poll.refreshDirtyState()
                    }
                }

            }
            3 -> {
                val comp = (data as BaseComponent<*, *>) as? PollChoiceComponent
                val model = comp?.model as? PollChoiceModel

                val choiceData = model?.choice

                val poll = (component.model.draftPost as? DraftPoll)
                poll?.let {
                    // Removal matches the exact choice object held by the removed component's
                    // model, then the dirty state is recomputed.
                    poll.choicesList.remove(choiceData)
                    poll.refreshDirtyState()
                }
            }
            4 -> {
                val s = data as Editable
                component.binding.contentInputLimit.toggleVisibilityWithAction(
                    component.model.showInputLimit,
                    DispatchingFunction1(component, s, 12)
                )
                val quickPost = component.model.draftPost
                // While the component is setting content itself, the draft, question mark and link
                // checks are all skipped.
                if (!component.isSettingContent) {
                    quickPost.updateContent(component.binding.contentEditText.textWithMentionAnchors)
                    // The flag stores what appendQuestionMark returns, so once it reports true,
                    // later edits no longer try to append.
                    if (!quickPost.hasAddedQuestionMark &&
                        (quickPost is DraftPoll || ((quickPost is DraftQuickPost) && quickPost.isQuestion))
                    ) {
                        quickPost.hasAddedQuestionMark =
                            component.binding.contentEditText.appendQuestionMark()
                    }
                    if (!quickPost.hasResolvedLink && quickPost.hasPendingLink && quickPost is DraftQuickPost
                        && !quickPost.isQuestion
                    ) {
                        component.binding.linkSpinner.visible()

                        // Create bounces timer
                        component.rootView.handler.removeCallbacksAndMessages(null)
                        // removeCallbacksAndMessages(null) drops every pending callback on this
                        // handler, so only the last edit within 3000 ms schedules a check; edits
                        // at 0 ms and 1000 ms leave one DelayedLinkCheck firing at 4000 ms.
                        component.rootView.handler.postDelayed(
                            DelayedLinkCheck(quickPost, component, 4),
                            3000
                        )
                    } else if (component.binding.linkSpinner.isVisible() && !quickPost.hasPendingLink) {
                        // The spinner is hidden only once no link is pending and a resolved or
                        // question case has taken over.
                        component.binding.linkSpinner.gone()
                    }
                }
            }
            else -> {
                // The same integer percentage goes both to the progress component's model and to
                // the draft.
                component.uploadProgressComponent.model.uploadProgress = data as Int
                component.model.draftPost.uploadAssetProgressPercentage = data
            }
        }
    }
}
