package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.payments.screens.InternalRalraZoFragment

/** Wording of buy buttons and purchase titles, and loading a bundle to show its plan page. */
object PaymentUtils {

    /** The body buy button: "Join for free", "Subscribe · $5.00 / Monthly", "Buy · $20.00", or "Complete purchase" when pending. */
    @JvmStatic
    fun getBuyButtonText(bundle: BundleThinData, plan: PlanData): MNString = when {
        User.hasCurrent() && User.current().hasPendingBundle(bundle.id) -> MNString.fromStringRes(R.string.complete_purchase)
        plan.isNotPaid() || bundle.isNonpaid() -> MNString.fromStringRes(R.string.join_for_free)
        plan.isSubscription() -> MNString.fromStringRes(R.string.buy_button_template,
            MNString.fromStringRes(R.string.subscribe), plan.buildPriceAmountWithIntervalText())
        else -> MNString.fromStringRes(R.string.buy_button_template,
            MNString.fromStringRes(R.string.buy), plan.buildPriceAmountText())
    }

    /** The title bar's buy button: "Join", "Subscribe" or "Buy". */
    @JvmStatic
    fun getBuyButtonShort(bundle: BundleThinData, plan: PlanData): MNString = when {
        plan.isNotPaid() || bundle.isNonpaid() -> MNString.fromStringRes(R.string.join)
        else -> getBuyButtonShortDefinitive(plan)
    }

    /** "Subscribe" for a subscription, "Buy" for a one-time plan. */
    @JvmStatic
    fun getBuyButtonShortDefinitive(plan: PlanData): MNString =
        MNString.fromStringRes(if (plan.isSubscription()) R.string.subscribe else R.string.buy)

    /** "subscribe to" or "purchase", for sentences about [plan]. */
    @JvmStatic
    fun getSubscribeToOrPurchase(plan: PlanData): MNString =
        MNString.fromStringRes(if (plan.isSubscription()) R.string.subscribe_to else R.string.purchase_verb)

    /** A subscription's row title: its name and price ("Gold · $5.00 / Monthly"). */
    @JvmStatic
    fun getSubscriptionSettingsTitle(item: SubscriptionData): MNString {
        val price = PlanData.formatAmount(item.amount, item.currency)
        return MNString.fromStringRes(R.string.subscription_title_template, item.name, price)
    }

    /**
     * Loads bundle [bundleId] of the current network (signed out: the one being joined) in full (with [inviteToken], if any) and opens
     * its plan page; [onSuccess] runs once it is shown, [onError] on a failure (410: the bundle is
     * no longer available).
     */
    @JvmStatic
    fun fetchFullBundle(bundleId: Long, inviteToken: String?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        NetworkPresenter.getBundle(FragmentNavigator.subscriptionHandler, (Network.current().takeIf { it.isValid() } ?: Network.intermediate()).id, bundleId, inviteToken,
            MNConsumer { bundle ->
                val fragment = if (bundle.isExternalBundle()) ExternalRalraZoFragment.create(bundle, inviteToken)
                else InternalRalraZoFragment.create(bundle, inviteToken)
                FragmentNavigator.showFragment(fragment)
                MNCallback.safeInvoke(onSuccess)
            },
            MNConsumer { error -> onError?.accept(error) })
    }
}
