package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import java.io.Serializable

/** What a price breakdown is about: the bundle and the plan chosen of it (the plan may change). */
class PriceBreakdownPayload(val bundleData: BundleData, var planData: PlanData) : Serializable {
    companion object {
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData): PriceBreakdownPayload = PriceBreakdownPayload(bundle, plan)
    }
}
