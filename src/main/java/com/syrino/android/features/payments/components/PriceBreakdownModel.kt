package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * A price breakdown: one [PriceEntry] per line (the plan, taxes, the total), a confirm button
 * and a secondary button ([secondaryButtonModel], e.g. "see what is included").
 */
class PriceBreakdownModel : BaseComponentModel<PriceBreakdownModel>() {
    /** One line: a [title] and its [price]; either may be tapped. */
    class PriceEntry(var title: MNString, var price: MNString) : Serializable {
        var titleClickListener: MNAction? = null
        var priceClickHandler: MNAction? = null
        var isTotal: Boolean = false
    }

    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()
    val entries: MutableList<PriceEntry> = mutableListOf()
    var confirmText: MNString = MNString.EMPTY
    /** True while the lines are being worked out (the confirm button waits). */
    var isCalculating: Boolean = false
    val secondaryButtonModel: ButtonModel = ButtonModel()
    /** Runs when the secondary button is tapped (nothing by default). */
    var onSecondaryButtonClicked: MNAction = MNAction { }

    /** The bundle and plan shown (the names the breakdown's driver and callbacks use). */
    val bundleData: BundleData get() = bundle
    val planData: PlanData get() = plan

    /** The tax on the plan; [TaxData.EMPTY] while unknown. */
    var taxData: TaxData = TaxData.EMPTY
        private set

    /** Sets the tax and refills the lines with it. */
    fun setTaxData(tax: TaxData): PriceBreakdownModel = apply {
        taxData = tax
        populate(bundle, plan)
    }

    /** Fills the lines from [plan] of [bundle]: the plan's price and the total. */
    fun populate(bundle: BundleData, plan: PlanData): PriceBreakdownModel = apply {
        this.bundle = bundle
        this.plan = plan
        entries.clear()
        entries.add(PriceEntry(MNString.fromString(bundle.name), plan.buildPriceAmountWithIntervalText()))
        if (!taxData.isEmpty()) {
            entries.add(PriceEntry(MNString.fromStringRes(com.syrino.android.R.string.tax), MNString.fromString(PlanData.formatAmount(taxData.amount, plan.currency))))
            entries.add(PriceEntry(MNString.fromStringRes(com.syrino.android.R.string.total),
                MNString.fromString(PlanData.formatAmount(plan.amount + taxData.amount, plan.currency))).also { it.isTotal = true })
        } else {
            entries.add(PriceEntry(MNString.fromStringRes(com.syrino.android.R.string.total), plan.buildPriceAmountText()).also { it.isTotal = true })
        }
        markDirty()
    }
}
