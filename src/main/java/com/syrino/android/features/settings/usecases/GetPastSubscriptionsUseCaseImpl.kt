package com.syrino.android.features.settings.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl

/** Gets the member's past subscriptions from [service]; call it like a function. */
class GetPastSubscriptionsUseCaseImpl(private val service: PlansPurchasesServiceImpl) {
    suspend operator fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> = service.getPastSubscriptions()
}
