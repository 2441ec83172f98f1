package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.TextView
import app.coursework.actions.DeferredComponentAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * A poll: its question and one row per answer with its votes. A tap on an answer gives
 * [onChoiceTapped] the answer; [onVoteSubmitted] sends the vote and shows the new counts.
 */
open class PollComposite(model: PollModel) : BaseCompositeComponent<PollComposite, PollModel>(model) {

    /** The part showing the answers (this composite). */
    val pollComponent: PollComposite get() = this

    private var questionView: TextView? = null
    private val rows = mutableListOf<Pair<ChoiceData, TextView>>()

    private val cardChanged = MNAction { if (hasView()) renderAndPopulate() }

    init {
        model.cardModel.addChangeListener(cardChanged)
    }

    override fun onSetupComponents() {
        questionView = TextView(viewContext).also { componentContainer.addView(it) }
    }

    override fun onPopulateView() {
        val card = model.cardModel
        questionView?.text = card.postTitle
        val choices = card.choices.rawDataList
        if (rows.map { it.first.id } != choices.map { it.id }) {
            rows.forEach { componentContainer.removeView(it.second) }
            rows.clear()
            choices.forEach { choice ->
                val row = TextView(viewContext)
                row.setOnClickListener { onChoiceTapped(choice) }
                componentContainer.addView(row)
                rows.add(choice to row)
            }
        }
        val voted = User.current().hasAnsweredPoll(card.postId)
        rows.forEach { (choice, row) ->
            val current = choices.firstOrNull { it.id == choice.id } ?: choice
            row.text = if (voted) "${current.text} (${current.votesCount})" else current.text
        }
        rows.forEach { it.second.visibility = View.VISIBLE }
    }

    /** An answer was tapped: by default it is voted for. */
    protected open fun onChoiceTapped(choice: ChoiceData) {
        onVoteSubmitted(ChoiceBodyData().apply { id = choice.id })
    }

    /** Sends the vote [data]; the poll then shows the server's counts. */
    open fun onVoteSubmitted(data: ChoiceBodyData) {
        val card = model.cardModel
        if (model.isBusy) return
        model.markBusy()
        LoadingDialog.showDark()
        NetworkPresenter.votePoll(this, card.postId, data.id, MNConsumer { post ->
            card.post.choices.firstOrNull { it.id == data.id }?.let { card.updateChoice(it) }
            // The member's answer is kept on the member, so the poll shows its counts from now on.
            app.dispatch2.SwitchedAction(card, com.syrino.android.data.json.AnswerData().apply { choiceId = data.id }, 2,
                MNAction { PollCard.onPollUpdated(card, DeferredComponentAction(this, 4), post) }).run()
        }, MNConsumer { error ->
            DeferredComponentAction(this, 4).run()
            DialogUtil.showError(error)
        })
    }

    override fun destroy() {
        model.cardModel.removeChangeListener(cardChanged)
        super.destroy()
    }
}
