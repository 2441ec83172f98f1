/*
 * Shows a titled card with an optional subtitle and an image button, dimmed when the model is
 * disabled. The card and its button each get a MultiClickListener of the same kind. While the
 * model is busy, the button is hidden in place and a progress view shows.
 */
package com.syrino.android.features.detail.components

import android.view.View
import app.ui.listeners2.MultiClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A card with a title and a round button (e.g. "mark this lesson complete"); a tap runs the model's handler. */
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model) {

    lateinit var binding: ComponentActionCardBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_action_card

    override fun onInitializeLayout(view: View) {
        binding = ComponentActionCardBinding.bind(view)
        // A disabled card ignores taps (MultiClickListener kind 1).
        view.setOnClickListener(MultiClickListener(this, 1))
        // The button gets its own listener instance of the same kind, so taps on the button and on
        // the rest of the card are handled alike.
        binding.actionCardButton.setOnClickListener(MultiClickListener(this, 1))
    }

    override fun onRenderLayout() {
        // A disabled card drops to 0.6 alpha; it is only dimmed here, and its views stay enabled.
        rootView.alpha = if (model.isEnabled) 1f else 0.6f
    }

    override fun onPopulateView() {
        binding.actionCardTitle.text = model.titleText.get(viewContext)
        binding.actionCardSubtitle.text = model.subtitleText.get(viewContext)
        // The subtitle view is removed from the layout when its MNString is empty, so a title-only
        // card leaves no gap.
        binding.actionCardSubtitle.visibility = if (model.subtitleText.isEmpty()) View.GONE else View.VISIBLE
        // A value of 0 leaves whatever image the button already shows rather than clearing it.
        if (model.buttonImageRes != 0) binding.actionCardButton.setImageResource(model.buttonImageRes)
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.actionCardProgress.visibility = if (busy) View.VISIBLE else View.GONE
        // INVISIBLE keeps the button's space in the layout while the progress view shows.
        binding.actionCardButton.visibility = if (busy) View.INVISIBLE else View.VISIBLE
    }
}
