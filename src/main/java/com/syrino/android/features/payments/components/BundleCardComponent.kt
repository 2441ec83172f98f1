package com.syrino.android.features.payments.components

import android.view.View
import app.payments.binding.BundleCardBinder
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A bundle's card (res/layout/component_bundle_card.xml) showing a [BundleCardModel]: header
 * image with a play mark for a video, the "Purchased" badge, name, pitch and the buy button, whose
 * taps go to [onBuyClicked] with the card's plan.
 */
class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model) {

    var onBuyClicked: MNConsumer<PlanData>? = null

    override fun getLayoutResource(): Int = R.layout.component_bundle_card

    /** The card's views. */
    fun binding(): ComponentBundleCardBinding = app.ui.bindings.WellaToComposable(this, 19).invoke() as ComponentBundleCardBinding

    override fun onInitializeLayout(view: View) {
        binding().buyButton.setOnClickListener { onBuyClicked?.accept(model.plan) }
    }

    override fun onRenderLayout() {
        val binding = binding()
        binding.header.visibility = if (model.hasHeader()) View.VISIBLE else View.GONE
        binding.purchasedBadge.visibility = if (model.isPurchased) View.VISIBLE else View.GONE
    }

    /** Header, pitch, buy button and badge are bound by [BundleCardBinder] kinds 0–3. */
    override fun onPopulateView() {
        val binding = binding()
        if (model.hasHeader()) BundleCardBinder(this, 0).invoke(binding.header)
        BundleCardBinder(this, 3).invoke(binding.purchasedBadge)
        binding.name.text = model.name
        BundleCardBinder(this, 1).invoke(binding.pitch)
        BundleCardBinder(this, 2).invoke(binding.buyButton)
        binding.buyButton.isEnabled = !model.isPurchased && !model.isBusy
        // A bundle the member holds is not offered: its button shows greyed out.
        if (model.isPurchased) binding.buyButton.setButtonFromStyle(com.syrino.android.data.constants.ButtonStyle.DISABLED)
    }

    override fun onShowSpinner(busy: Boolean) {
        binding().buyButton.isEnabled = !model.isPurchased && !busy
    }
}
