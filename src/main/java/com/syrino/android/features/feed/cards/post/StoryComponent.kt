/*
 * Inflates the story layout, titles the card with a fixed string and, for as long as a touch on
 * the card lasts, keeps the feed host from taking touches.
 */
package com.syrino.android.features.feed.cards.post

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A story card in a feed ([StoryModel]); while the member swipes it, the feed stops scrolling. */
class StoryComponent(model: StoryModel) : BaseComponent<StoryComponent, StoryModel>(model) {

    lateinit var binding: ComponentStoryBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_story

    override fun onInitializeLayout(view: View) {
        binding = ComponentStoryBinding.bind(view)
        view.setOnTouchListener { _, event ->
            val done = event.actionMasked == android.view.MotionEvent.ACTION_UP ||
                event.actionMasked == android.view.MotionEvent.ACTION_CANCEL
            // This passes false on every event except UP or CANCEL; the listener returns false, so
            // the card's other handlers still get the touch.
            model.feedHost.toggleHostScrollIntercept(done)
            false
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        binding.storyTitle.setText(R.string.fix12_story)
    }
}
