package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator

/** Plans and purchases: one row per purchase category, each opening its list. */
class SettingsPlansAndPurchasesFragment : BaseSettingsFragment<SettingsPlansAndPurchasesFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_plans_and_purchases)
        addPastDueSubscriptionWarningBoxIfNecessary(this)
        addCategory(R.string.upcoming_charges) { SettingsPurchasesListFragment.forUpcomingCharges() }
        addCategory(R.string.active_subscriptions) { SettingsPurchasesListFragment.forActiveSubscriptions() }
        addCategory(R.string.one_time_purchases) { SettingsPurchasesListFragment.forOneTimePurchases() }
        addCategory(R.string.free) { SettingsPurchasesListFragment.forFreePurchases() }
        addCategory(R.string.token_gated) { SettingsPurchasesListFragment.forTokenGatedPurchases() }
        addCategory(R.string.other) { SettingsPurchasesListFragment.forOtherPurchases() }
        addCategory(R.string.pending_purchases) { SettingsPurchasesListFragment.forPendingBundles() }
        addCategory(R.string.past_subscription) { SettingsPurchasesListFragment.forPastSubscriptions() }
    }

    private fun addCategory(titleRes: Int, screen: () -> SettingsPurchasesListFragment) {
        addButton(MNString.fromStringRes(titleRes), consumer = MNConsumer { FragmentNavigator.showFragment(screen()) })
    }
}
