/*
 * Builds the settings screen for one purchased bundle: onCreate reads the bundle from the fragment
 * arguments, and onSetupComponents shows a spinner placeholder, then either navigates back or asks
 * NetworkPresenter for the purchased bundle with PlanActionConsumer handlers. The add methods each
 * append rows to the body from the bundle field, such as access, price, status, invoices, billing,
 * cancel and support rows; their callers decide which ones run and in what order. Several rows
 * branch on whether gatesStatus is set, which swaps the status label for a navigation row, adds a
 * cancel button and changes the support button. The companion builds instances and maps
 * subscription statuses to label styles.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import app.handlers.SwitchConsumer
import app.handlers.ViewActionConsumer
import app.handlers2.OnboardingCompleteCallback
import app.handlers2.PlanActionConsumer
import app.handlers2.SettingsClickConsumer

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PlaceholderComponent

import timber.log.Timber

class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>() {
    /**
     * Set in onCreate, so reading it before then throws; when the "bundle" argument is missing it
     * falls back to a default-constructed PurchasedBundleData instead of failing.
     */
    lateinit var bundle: PurchasedBundleData

    /**
     * Added to the body at the start of every setup, so it is present before the bundle is
     * requested.
     */
    val loadingPlaceholder: PlaceholderComponent = PlaceholderComponent.darkSpinnerPlaceholder()
    var shouldGoBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one create attaches.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(loadingPlaceholder)

        // Leave the screen instead of reloading the purchased bundle
        if (shouldGoBack) {
            FragmentNavigator.handleBackPressed()
            return
        }

        // Sends bundle.id along with two PlanActionConsumer handlers that differ only in their
        // code argument.
        NetworkPresenter.getPurchasedBundle(
            this,
            bundle.id,
            PlanActionConsumer(this, 0),
            PlanActionConsumer(this, 3)
        )
    }

    fun addAccessInformation() {
        Timber.d("Adding Provides Access Information...")
        // Single-product bundles get plain text rows, and others get tappable rows. For example, a
        // non-external bundle of three products gets only the access button, whose text is built
        // from spaces_template with the count 3. An external one of three also gets a membership
        // button before it.
        when {
            bundle.isSingleProductBundle() -> {
                Timber.d("Single Product")
                if (bundle.isExternalBundle()) {
                    addLabeledText(R.string.provides_membership_to, Network.current().name)
                } else {
                    addLabeledText(R.string.provides_access_to, bundle.firstProduct.name)
                }
            }
            else -> {
                Timber.d("Multiple Products")
                if (bundle.isExternalBundle()) {
                    addLabeledButton(
                        R.string.provides_membership_to,
                        Network.current().name,
                        SettingsClickConsumer(22)
                    )
                }
                addLabeledButton(
                    R.string.provides_access_to,
                    resolveString(R.string.spaces_template, bundle.totalProductCount),
                    PlanActionConsumer(this, 6)
                )
            }
        }
    }

    // region fix3: price summary
    /** The price row at the top of the page: the price and billing interval of [bundle]'s plan. */
    fun setPriceSummary(bundle: PurchasedBundleData): SettingsLabelComponent =
        addLabeledText(R.string.purchase_cost, bundle.plan.buildPriceAmountWithIntervalText())
    // endregion

    fun addStatusLabel(status: SubscriptionStatus) {
        addLabeledText(
            MNString.fromStringRes(R.string.status).get(this),
            SubscriptionStatus.getDisplayString(status).get(this),
            status.style()
        )
    }

    /**
     * gatesStatus takes precedence. When it is set, status is ignored and a navigation row is
     * shown instead, and when both are null nothing is added.
     */
    fun addPlanStatus(status: SubscriptionStatus?) {
        if (bundle.gatesStatus != null) {
            val gatesStatusComponent = NavigationButtonComponent.forStatus(
                MNString.fromStringRes(R.string.status).get(this),
                R.drawable.icon_progress_pie_16
            )

            (gatesStatusComponent.model as NavigationButtonModel).setOnClickHandler(
                SwitchConsumer(gatesStatusComponent, this, 25)
            )

            addBodyComponent(gatesStatusComponent)
        } else if (status != null) {
            addStatusLabel(status)
        }
    }

    fun addInvoices() {
        Timber.d("Adding Invoices...")
        if (!bundle.hasInvoices()) {
            Timber.d("No Invoices Found. Skipping")
            return
        }

        addSection(R.string.invoices)

        // Adds one button per invoice, labelled with its invoicedAt date, that hands the invoice
        // to its ViewActionConsumer. Each button also gets the invoice-view click analytics model.
        bundle.invoices.items.forEach { invoice: InvoiceData ->
            addButton(MNString.fromString(TimeKeeper.formatMonthDayYear(invoice.invoicedAt)), null, null,
                ViewActionConsumer(invoice, 23))
                .model
                .setClickAnalyticsEventModel(ClickAnalyticsEventModel(ClickEvent.INVOICES_ITEM_VIEW_INVOICE, objectType = ObjectType.INVOICE_LINK))
        }
    }

    fun addBillingInformation() {
        Timber.d("Adding Billing Information...")
        // Apple purchases always get the section heading, with the manage link only for
        // subscriptions. Any other payment gets both the heading and the manage-billing button
        // only when it is a subscription, so a one-off non-Apple purchase adds nothing here.
        if (bundle.isApplePayment()) {
            Timber.d("Purchased with Apple")
            addSection(R.string.billing_information)
            if (bundle.isSubscription()) {
                addTextWithLinkHandler(
                    R.string.apple_manage_purchase_subscription,
                    OnboardingCompleteCallback(this, 2))
                    .withTopMarginRes(R.dimen.pixel_24dp)
            }
        } else {
            Timber.d("Purchased with Stripe")
            if (bundle.isSubscription()) {
                addSection(R.string.billing_information)
                addButton(MNString.fromStringRes(R.string.manage_billing_info), null, null,
                    SettingsClickConsumer(21))
            }
        }
    }

    fun addCancelSubscriptionButton() {
        // Shown only when gatesStatus is set, the same condition that gives addPlanStatus its
        // navigation row.
        if (bundle.gatesStatus != null) {
            addSimpleButton(
                false,
                R.string.cancel_progress_label,
                PlanActionConsumer(this, 1)
            ).withTopMarginRes(R.dimen.pixel_20dp)
        }
    }

    fun addSupportSection() {
        // Both branches use the IntercomUtil support title and the same contact-support analytics
        // event. Only the button style and its handler change with gatesStatus.
        if (bundle.gatesStatus == null) {
            addContactSupportButton().withTopMarginRes(R.dimen.pixel_20dp)
        } else {
            addSimpleGrey3TextButton(
                IntercomUtil.getSupportActionAndTitle(this).title.get(this),
                SettingsClickConsumer(20))
                .model
                .setClickAnalyticsEventModel(ClickAnalyticsEventModel(ClickEvent.CONTACT_SUPPORT_BUTTON, objectType = ObjectType.BUTTON))
        }
    }

    /**
     * Returns the component so callers can adjust its layout, as addSupportSection does with the
     * top margin.
     */
    fun addContactSupportButton(): LegacyButtonComponent {
        return addSimpleButton(
            false,
            IntercomUtil.getSupportActionAndTitle(this).title.get(this),
            PlanActionConsumer(this, 2))
            .apply {
                model.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.CONTACT_SUPPORT_BUTTON, objectType = ObjectType.BUTTON)
            }
    }

    companion object {
        fun create(bundle: PurchasedBundleData): SettingsPlanFragment {
            val fragment = SettingsPlanFragment()
            // Stored under "bundle", the key onCreate reads.
            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            return fragment
        }

        /** The colour style of a row showing [status]. */
        @JvmStatic
        fun styleForStatus(status: SubscriptionStatus): SettingsLabelComponent.Style = status.style()

        fun SubscriptionStatus.style(): SettingsLabelComponent.Style {
            // The when is exhaustive over the enum, so a new SubscriptionStatus value will not
            // compile until it is mapped here. Active, paid and trialing map to SUCCESS, the two
            // past-due states to CAUTION, and canceled and archived to WARNING.
            return when (this) {
                SubscriptionStatus.ACTIVE -> SettingsLabelComponent.Style.SUCCESS
                SubscriptionStatus.PAID -> SettingsLabelComponent.Style.SUCCESS
                SubscriptionStatus.TRIALING -> SettingsLabelComponent.Style.SUCCESS
                SubscriptionStatus.PAST_DUE -> SettingsLabelComponent.Style.CAUTION
                SubscriptionStatus.PAST_DUE_INCOMPLETE -> SettingsLabelComponent.Style.CAUTION
                SubscriptionStatus.CANCELED -> SettingsLabelComponent.Style.WARNING
                SubscriptionStatus.ARCHIVED -> SettingsLabelComponent.Style.WARNING
            }
        }
    }
}
