/*
 * Builds the bar under a post as two text views in a row and binds them to an ActionBarModel. A
 * cheer tap marks the model busy and sends a cheer or uncheer request. Only on success does it
 * flip the post card's cheer and redraw; on failure it clears busy and shows an error.
 */
package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.widgets.LongClickAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * The bar under a post: its cheers (a tap cheers or takes the cheer back; a long press lists who
 * cheered) and its comment count (a tap runs the model's handler).
 */
class ActionBarComponent(model: ActionBarModel) : BaseComponent<ActionBarComponent, ActionBarModel>(model) {

    /**
     * Set in onCreateView, so onInitializeLayout and onPopulateView must run after it.
     */
    private lateinit var cheers: TextView
    private lateinit var comments: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        cheers = TextView(context).apply { setPadding(0, 0, 32, 0) }
        comments = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(cheers)
            addView(comments)
        }
    }

    override fun onInitializeLayout(view: View) {
        cheers.setOnClickListener { toggleCheer() }
        cheers.setOnLongClickListener(LongClickAction(this, -1))
        comments.setOnClickListener { performClick() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val res = viewContext.resources
        // The count both selects the plural form and fills it in, so 1 and 3 can read differently.
        cheers.text = res.getQuantityString(R.plurals.fix12_cheers, model.cheerCount, model.cheerCount)
        cheers.isSelected = model.isCheered
        comments.text = res.getQuantityString(R.plurals.fix12_comments, model.commentCount, model.commentCount)
    }

    private fun toggleCheer() {
        val card = model.postCardModel
        // The busy flag drops taps while a request is in flight, so one tap sends at most one
        // request.
        if (!card.cheeringEnabled || model.isBusy) return
        // The target state is fixed before the request, so done applies the value that was sent.
        val cheer = !model.isCheered
        model.markBusy()
        val done = MNAction {
            card.toggleCheer(cheer)
            model.markIdle()
            renderAndPopulate()
        }
        val failed = MNConsumer<com.syrino.android.app.network.CommandError> {
            model.markIdle()
            DialogUtil.showError(it)
        }
        // cheer takes a consumer, so done is wrapped and its argument ignored; uncheer takes done
        // as it is.
        if (cheer) NetworkPresenter.cheer(this, card.postId, 0L, MNConsumer { done.run() }, failed)
        else NetworkPresenter.uncheer(this, card.postId, 0L, done, failed)
    }
}
