package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A plan's price as shown on a plan page: the amount ([price]), the interval under it ([interval],
 * e.g. "Monthly"), and the [fontWeight] of the amount.
 */
class PriceModel : BaseComponentModel<PriceModel>() {
    var plan: PlanData = PlanData()
    var price: MNString = MNString.EMPTY
    var interval: MNString = MNString.EMPTY
    var fontWeight: FontWeights = FontWeights.Bold

    fun setFontWeight(weight: FontWeights): PriceModel = apply { fontWeight = weight }

    companion object {
        /** The price of [plan] with its interval text. */
        @JvmStatic
        fun createFromPlan(plan: PlanData): PriceModel = PriceModel().apply {
            this.plan = plan
            price = plan.buildPriceAmountText()
            interval = plan.intervalText
        }
    }
}
