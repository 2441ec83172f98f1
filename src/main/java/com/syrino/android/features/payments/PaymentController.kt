package com.syrino.android.features.payments

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Buying plans and showing what the member bought. A purchase is the server's to accept: it
 * answers a purchase only once it is paid, so nothing here marks a plan as bought by itself.
 */
object PaymentController {

    /** Loads the member's purchased bundle [bundleId] and opens its plan screen; [action] runs once loaded or failed. */
    @JvmStatic
    fun launchPlanInfo(bundleId: Long, action: MNAction?) {
        NetworkPresenter.getPurchasedBundle(MBApplication.getMainActivity(), bundleId,
            MNConsumer { bundle ->
                MNCallback.safeInvoke(action)
                FragmentNavigator.showFragment(SettingsPlanFragment.create(bundle))
            },
            MNConsumer { error ->
                Timber.d("Could not load bundle: %s", error.message)
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            })
    }

    /** Opens the plans-and-purchases screen (the payments summary), then runs [action]. */
    @JvmStatic
    fun launchPurchases(action: MNAction?) {
        FragmentNavigator.showFragment(SettingsPurchasesFragment())
        MNCallback.safeInvoke(action)
    }

    /** Loads the member's billing customer and opens the billing screen; [action] runs once loaded or failed. */
    @JvmStatic
    fun launchBillingInfo(action: MNAction?) {
        NetworkPresenter.getCustomer(MBApplication.getMainActivity(),
            MNConsumer { customer ->
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(customer).show()
            },
            MNConsumer { error ->
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            })
    }

    /**
     * Buys plan [planId] of [bundle] for the member ([wallet]: the crypto wallet paying, if any).
     * [onSuccess] runs only when the server answers the purchase as made (once the member is
     * reloaded); otherwise [onError].
     */
    @JvmStatic
    fun buyBundle(
        fragment: MBFragment,
        bundle: BundleData,
        planId: Long,
        wallet: Any?,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) {
        // A wallet's purchase is told by the wallet pages (app.dispatch2.SwitchedAction 11/12), not again here.
        NetworkPresenter.buyBundle(fragment, bundle.id, planId, null, wallet?.toString(), "",
            MNAction { onPurchaseSuccessful(bundle, onSuccess, wallet == null) },
            MNConsumer { error -> onError?.accept(error) })
    }

    /**
     * Starts buying [plan] of [bundle] from its page ([inviteToken]: the bundle's invite token).
     * A refused purchase (unpaid) shows the server's message; [onDone] runs either way. A visitor
     * (no session) signs up first: the plan is kept and bought once the account exists.
     */
    @JvmStatic
    fun beginPaymentFlow(
        fragment: MBFragment,
        scope: CoroutineScope,
        bundle: BundleData,
        plan: PlanData,
        inviteToken: String?,
        onDone: () -> Unit,
    ) {
        if (!AppSession.isActive) {
            ExternalOnboarding.userCredentials.selectBundle(bundle, plan)
            ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            onDone()
            return
        }
        if (plan.isTokenGated()) {
            // Once bought the wallet pages close with the plan's page.
            buyWithWallet(fragment, bundle, plan, MNConsumer<Intent> { FragmentNavigator.handleBackPressed() })
            onDone()
            return
        }
        Timber.d("Buying plan %d of bundle %d", plan.id, bundle.id)
        NetworkPresenter.buyBundle(fragment, bundle.id, plan.id, inviteToken, null, "",
            MNAction {
                onPurchaseSuccessful(bundle)
                onDone()
            },
            MNConsumer { error ->
                DialogUtil.showError(error)
                onDone()
            })
    }

    /**
     * Buys token-gated [plan] of [bundle] on the wallet pages: the wallet holding the token is picked and
     * confirmed there, which buy with it; once bought they close back to [fragment]'s screen and [onBought] hears it.
     */
    @JvmStatic
    fun buyWithWallet(fragment: MBFragment, bundle: BundleData, plan: PlanData, onBought: MNConsumer<Intent>) {
        val screen = generateSequence<androidx.fragment.app.Fragment>(fragment) { it.parentFragment }.last()
        LegacyInternalSelectWalletFragment.create(bundle, plan, MNConsumer<Intent> {
            if (FragmentNavigator.popTo(screen.javaClass)) onBought.accept(it)
        }).show()
    }

    /** Runs [action], the buy or cancel step that follows. */
    @JvmStatic
    fun onBundleBuyOrCancel(action: MNAction?) {
        MNCallback.safeInvoke(action)
    }

    /**
     * A purchase of [bundle] went through: the member is told they joined and is reloaded so their
     * bundles include it, then each of its spaces so they show the membership; then the bundle's page
     * (if in front, its buy button busy) closes and [onReloaded] runs (whether the reloads worked or not). [tell]: false when the caller tells the member.
     */
    @JvmStatic
    fun onPurchaseSuccessful(bundle: BundleData, onReloaded: MNAction? = null, tell: Boolean = true) {
        Timber.d("Purchase of bundle %d completed", bundle.id)
        if (tell) ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, bundle.name))
        // The page closes once the member, then each of the bundle's spaces, is reloaded, so the screens shown again see the bundle held.
        val closed = MNAction {
            val page = FragmentNavigator.currentFragment as? BaseAboutPlanFragment<*>
            if (page != null && page.bundle.id == bundle.id) FragmentNavigator.handleBackPressed()
            MNCallback.safeInvoke(onReloaded)
        }
        val reloaded = bundle.getProducts().fold(closed) { next, space -> MNAction { space.refresh(null, next, MNConsumer<CommandError> { next.run() }) } }
        if (User.hasCurrent()) User.current().refresh(reloaded, MNConsumer<CommandError> { reloaded.run() })
        else reloaded.run()
    }
}
