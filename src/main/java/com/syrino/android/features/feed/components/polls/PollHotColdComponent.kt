package com.syrino.android.features.feed.components.polls

import android.graphics.Color
import adapters.CallbackAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollHotColdBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The scale of a hot-or-cold poll: a line from cold to hot with a marker on the slot (one of
 * ten) of the answer the members lean to.
 */
class PollHotColdComponent(model: PollModel) : BaseComponent<PollHotColdComponent, PollModel>(model) {

    lateinit var binding: ComponentPollHotColdBinding
        private set

    /** The scale's constraints; the marker's horizontal bias places it. */
    val constraintSet: ConstraintSet = ConstraintSet()

    override fun getLayoutResource(): Int = R.layout.component_poll_hot_cold

    override fun onInitializeLayout(view: View) {
        binding = ComponentPollHotColdBinding.bind(view)
        constraintSet.clone(binding.root)
        binding.scaleLine.setBackgroundColor(Color.LTGRAY)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val choices = model.cardModel.choices.rawDataList
        val total = choices.sumOf { it.votesCount }
        if (choices.isEmpty() || total == 0) {
            binding.markerLine.visibility = View.INVISIBLE
            return
        }
        // The vote-weighted mean position, put into one of ten slots.
        val maxPosition = (choices.maxOf { it.position }).coerceAtLeast(1)
        val mean = choices.sumOf { it.position * it.votesCount }.toFloat() / total
        val slot = ((mean / maxPosition) * 10).toInt().coerceIn(0, 9)
        showMarker(if (slot >= 5) Color.RED else Color.BLUE, slot)
    }

    /** Puts the marker, in [color], in the middle of slot [index] (0..9) of the scale. */
    fun showMarker(color: Int, index: Int) {
        binding.markerLine.visibility = View.VISIBLE
        // The chart's marker listener colours the line and centres it in the slot (kind is not read there).
        CallbackAdapter(this, 1).onRenderMarker(color, index)
    }
}
