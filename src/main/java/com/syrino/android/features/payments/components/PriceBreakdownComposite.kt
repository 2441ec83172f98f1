/*
 * Turns a price breakdown model into a vertical list of child components, rebuilt from scratch on
 * every populate: an optional plan switch, one two-sided text row per entry, then the confirm and
 * secondary buttons. The switch and both buttons are created once and re-added on each pass, so
 * their handlers survive rebuilds, while the entry rows are new each time. Whether the switch
 * appears depends on the consumer being set when the view populates.
 */
package com.syrino.android.features.payments.components

import app.payments.binding.PriceBreakdownConsumer
import app.payments.binding.PriceEntryClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows a [PriceBreakdownModel]: with [planSwitchConsumer] a switch to the bundle's second plan
 * (told this composite and whether it is on), a line per entry (title left, price right; taps go to
 * [PriceEntryClickConsumer]), then the confirm button ([buttonClickConsumer], waiting while the
 * breakdown is calculated) and the secondary button, both through [PriceBreakdownConsumer].
 */
class PriceBreakdownComposite(model: PriceBreakdownModel) : BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    var textClickCallback: MNConsumer<PriceBreakdownComposite>? = null
    var buttonClickConsumer: MNConsumer<PriceBreakdownComposite>? = null
    var planSwitchConsumer: MNBiConsumer<Any?, Any?>? = null

    /**
     * The handler reads planSwitchConsumer when toggled, not when built, so a consumer assigned
     * after construction still hears the toggle.
     */
    private val planSwitch = SwitchComponent(SwitchModel().apply { onToggleHandler = MNConsumer { planSwitchConsumer?.accept(this@PriceBreakdownComposite, it.isToggled) } })

    private val confirmButton = ButtonComponent(ButtonModel().setOnClickHandler(PriceBreakdownConsumer(this, 1))).withTopMarginRes(R.dimen.pixel_12dp)
    /**
     * Wraps the model's own secondary button model, so its text and visibility come from the
     * model.
     */
    private val secondaryButton = ButtonComponent(model.secondaryButtonModel.setOnClickHandler(PriceBreakdownConsumer(this, 2))).withTopMarginRes(R.dimen.pixel_8dp)

    init {
        withHorizontalPaddingRes(R.dimen.pixel_20dp)
    }

    /** The bundle the breakdown is for. */
    fun getBundle(): BundleData = model.bundle

    override fun onSetupComponents() = Unit

    override fun onPopulateView() {
        // Clearing first keeps repeated populates from stacking duplicate rows and buttons.
        clearAllComponents()
        if (planSwitchConsumer != null) {
            // The switch shows on when the chosen plan equals the bundle's second plan; with the
            // first plan chosen it shows off.
            planSwitch.model.setTitle(model.bundle.secondPlan.intervalText).setToggled(model.plan == model.bundle.secondPlan)
            addComponent(planSwitch)
        }
        model.entries.forEach { entry ->
            val style = if (entry.isTotal) TextStyle.TEXT_STYLE_3_BLACK_BOLD else TextStyle.TEXT_STYLE_3_BLACK_REGULAR
            addComponent(HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(TextComponent.create(entry.title, style, clickHandler = PriceEntryClickConsumer(entry, 0)))
                .setRightComponent(TextComponent.create(entry.price, style, alignment = 2, clickHandler = PriceEntryClickConsumer(entry, 1))))
        }
        // The button stays disabled while calculating even if the model is enabled: isCalculating
        // true with isEnabled true gives a greyed button. Empty confirm text hides it.
        confirmButton.model.setButtonText(model.confirmText).markEnabled(!model.isCalculating && model.isEnabled)
            .setVisible(!model.confirmText.isEmpty())
        secondaryButton.model.setVisible(!model.secondaryButtonModel.buttonText.isEmpty())
        addComponent(confirmButton)
        addComponent(secondaryButton)
    }
}
