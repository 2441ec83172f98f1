package com.syrino.android.features.feed.components.polls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The answers of a multiple-choice poll, one row each with its share of the votes; a tap hands
 * the answer to [onChoiceClick] (ignored while the poll is busy).
 */
class PollMultipleChoiceComponent(model: PollModel) : BaseComponent<PollMultipleChoiceComponent, PollModel>(model) {

    /** Gets this component and the tapped answer. */
    var onChoiceClick: MNBiConsumer<PollMultipleChoiceComponent, ChoiceData>? = null

    private lateinit var column: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { column = it }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        column.removeAllViews()
        val choices = model.cardModel.choices.rawDataList
        val total = choices.sumOf { it.votesCount }
        choices.forEach { choice ->
            val share = if (total > 0) choice.votesCount * 100 / total else 0
            column.addView(TextView(column.context).apply {
                text = if (total > 0) "${choice.text}  $share%" else choice.text
                setOnClickListener { if (!model.isBusy) onChoiceClick?.accept(this@PollMultipleChoiceComponent, choice) }
            })
        }
    }
}
