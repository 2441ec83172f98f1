/*
 * Fetches past subscriptions through a newly built use case and service. It then reports either
 * the error or the mapped purchases to the matching callback, and on success it updates the
 * fragment's paging flag first.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl

suspend fun fetchPastSubscriptions(
    onError: MNConsumer<Any?>,
    self: SettingsPurchasesListFragment,
    onGetSuccess: MNConsumer<Any?>
) {
    when (val result = GetPastSubscriptionsUseCaseImpl(PlansPurchasesServiceImpl())()) {
            is SimpleResult.Failure -> {
                onError.accept(result.error)
            }

            is SimpleResult.Success -> {
                // More pages exist only while items remain after this batch. For example, a
                // totalCountAfter of 3 gives true and 0 gives false.
                self.hasMoreItems =
                    result.data.totalCountAfter > 0

                // Each returned item is wrapped in a SettingsPurchase, keeping its order, before
                // the list goes to the success callback.
                onGetSuccess.accept(
                    result.data.items.map {
                        SettingsPurchase(it)
                    }
                )
            }
        }
}
