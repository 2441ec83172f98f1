package com.syrino.android.features.feed.cards.prompt.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows the prompts of a [ProfilePromptSetCard] side by side in a sideways scroll. A prompt whose
 * state changes gets its view rebuilt; a removed prompt leaves the row.
 */
class ProfilePromptSetContainerComponent(model: ProfilePromptSetContainerModel) :
    BaseComponent<ProfilePromptSetContainerComponent, ProfilePromptSetContainerModel>(model) {

    private lateinit var row: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        row = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }
        return HorizontalScrollView(inflater.context).apply { addView(row) }
    }

    override fun onInitializeLayout(view: View) {
        model.promptSet.onChanged = MNConsumer { onPopulateView() }
        model.promptSet.onRemoved = MNConsumer { onPopulateView() }
        // While the member swipes the row, the host list stops taking the touches.
        view.setOnTouchListener { _, event ->
            val done = event.actionMasked == android.view.MotionEvent.ACTION_UP ||
                event.actionMasked == android.view.MotionEvent.ACTION_CANCEL
            model.feedHost.toggleHostScrollIntercept(done)
            false
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        row.removeAllViews()
        model.promptSet.prompts.forEach { card ->
            val holder = android.widget.FrameLayout(row.context)
            // Each card is most of a screen wide; the next one shows at the edge.
            row.addView(holder, LinearLayout.LayoutParams((row.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
            val view = card.getComponentForState(card.currentState, holder).rootView
            if (view.parent == null) holder.addView(view)
        }
    }
}
