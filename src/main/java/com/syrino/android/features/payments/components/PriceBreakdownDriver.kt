package com.syrino.android.features.payments.components

import app.payments.binding.PriceBreakdownActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Drives a [PriceBreakdownComposite] for [payload]: fills its lines from the payload's plan, sends
 * confirm taps to [confirmCallback] (with the plan) and plan switches to [onPlanChanged]. With
 * [showPlanToggle] the breakdown shows a switch between the bundle's two plans, handled by
 * app.dispatch3.CallbackDispatcher 26. While tax is being worked out ([isCalculatingTax]) the
 * confirm button waits.
 */
class PriceBreakdownDriver(
    val composite: PriceBreakdownComposite,
    val payload: PriceBreakdownPayload,
    val showPlanToggle: Boolean,
    val contrastStyle: ContrastStyle,
) : Serializable {

    /** The payload (bundle and chosen plan). */
    val binding: PriceBreakdownPayload get() = payload

    /** The breakdown's model. */
    val breakdownModel: PriceBreakdownModel get() = composite.model

    var confirmCallback: MNConsumer<PlanData>? = null
        private set
    var onToggle: MNAction? = null
        private set
    /** Told the plan after each switch. */
    var onPlanChanged: MNConsumer<PlanData>? = null

    var isCalculatingTax: Boolean = false
        private set

    init {
        val confirmAction = PriceBreakdownActionConsumer(this, 0)
        composite.buttonClickConsumer = MNConsumer { confirmAction.accept(it) }
        if (showPlanToggle) composite.planSwitchConsumer = app.dispatch3.CallbackDispatcher(this, 26)
        breakdownModel.confirmText = MNString.fromStringRes(R.string.confirm)
        refreshBreakdown(false)
    }

    fun setOnConfirmClickListener(listener: MNConsumer<PlanData>?): PriceBreakdownDriver = apply { confirmCallback = listener }

    fun setOnToggleListener(listener: MNAction?): PriceBreakdownDriver = apply { onToggle = listener }

    fun setIsTaxBeingCalculated(calculating: Boolean) {
        isCalculatingTax = calculating
        breakdownModel.isCalculating = calculating
        breakdownModel.markDirty()
    }

    /**
     * Starts a tax request when the plan needs one; true when one started (the breakdown is
     * refreshed once it answers). No tax service answers here, so paid plans show their price
     * without tax.
     */
    fun fetchTaxIfNeeded(): Boolean = false

    /** Fills the lines again from the payload's plan; [notify] tells the toggle listener. */
    fun refreshBreakdown(notify: Boolean) {
        breakdownModel.populate(payload.bundleData, payload.planData)
        if (notify) MNCallback.safeInvoke(onToggle)
    }

    /** True when the breakdown's confirm button is on screen in [fragment]'s body. */
    fun isConfirmButtonWithinScrollBounds(fragment: FullComponentFragment): Boolean =
        composite.hasView() && fragment.isWithinScrollBounds(composite)
}
