/*
 * Builds and drives the plan settings screen of a SettingsPlanFragment, with the integer kind
 * fixed at construction choosing what acceptThrows does. Kind 0 takes a loaded
 * PurchasedBundleData, stores it on the fragment and appends body components for one of six bundle
 * states, then adds a spacer and renders. The other kinds are button, label or error callbacks.
 * Kinds 1, 5 and the fallback read fragment.bundle, so they depend on kind 0 having stored it
 * first. Kind 0 builds further instances of this class (kinds 4 and 5) and PlanClickHandler
 * objects as the click targets of the buttons it adds.
 */
package app.handlers2

import androidx.lifecycle.lifecycleScope
import app.handlers.ScreenAction
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.iff
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer for the plan settings screen; [kind] selects which action is performed.
 */
class PlanActionConsumer(val fragment: SettingsPlanFragment, val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The type that obj is cast to depends on kind: PurchasedBundleData for 0, LegacyButtonModel
     * for 1, 2, 4 and 5, CommandError for 3, and SettingsLabelModel for any other value. Any other
     * type fails the cast with a ClassCastException before any work is done.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val bundle_ = (obj as PurchasedBundleData)
                // The loading placeholder is removed before anything is appended, so it does not
                // stay above the plan details.
                fragment.removeBodyComponent(fragment.loadingPlaceholder)
                // This must come before setPriceSummary, which reads fragment.bundle, and before
                // any later callback that opens onboarding, cancellation or products for this
                // bundle.
                fragment.bundle = bundle_

                fragment.setTitle(bundle_.getName())
                fragment.setPriceSummary(fragment.bundle)
                fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment, bundle_)

                val plan = bundle_.plan

                // The branches are checked in order and only the first match runs. A cancelled or
                // archived bundle is handled here even if its plan is a subscription, and nonpaid
                // bundles are handled before any plan-type test. If no branch matches, only the
                // title, price summary, warning box, spacer and render remain.
                if (bundle_.subscription.isCancelledOrArchived()) {
                    Timber.d("Entering Past Subscription Mode...")

                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()

                    // iff picks the annual label for yearly plans and the monthly label otherwise.
                    if (plan.isSubscription()) {
                        fragment.addLabeledText(
                            R.string.subscription_billing_cycle, iff(
                                plan.isYearly(),
                                R.string.annual,
                                R.string.monthly
                            )
                        )
                    }

                    // A blank cancellation timestamp is skipped rather than passed to the date
                    // formatter, so the row appears only when a value exists.
                    if (!bundle_.subscription.canceledAt.isBlank()) {
                        val humanCreatedAt =
                            TimeKeeper.formatMonthDayYear(bundle_.subscription.canceledAt)
                        fragment.addLabeledText(R.string.cancellation_date, humanCreatedAt)
                    }

                    // Free plans show the free cost text. Paid Apple payments show no cost row at
                    // all. Any other bundle gets a cost row whose label depends on whether the
                    // plan is a subscription.
                    if (plan.isFree()) {
                        fragment.addLabeledText(R.string.purchase_cost, R.string.free)

                    } else if (!bundle_.isApplePayment()) {
                        fragment.addLabeledText(
                            if (plan.isSubscription()) R.string.subscription_cost else R.string.purchase_cost,
                            plan.buildPriceAmountText().get(fragment)
                        )
                    }
                    // This branch covers both cancelled and archived bundles, yet the status is
                    // always shown as CANCELED.
                    fragment.addLabeledText(
                        MNString.fromStringRes(R.string.status),
                        SubscriptionStatus.getDisplayString(SubscriptionStatus.CANCELED),
                        SettingsPlanFragment.styleForStatus(SubscriptionStatus.CANCELED)
                    )

                    fragment.addContactSupportButton()
                    fragment.addInvoices()

                } else if (bundle_.isNonpaid()) {
                    Timber.d("Entering Nonpaid Plan Mode...")
                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()
                    // An internal bundle shows a purchase date only when gatesStatus is null. A
                    // non-internal bundle always shows one.
                    if (bundle_.isInternalBundle()) {
                        if (bundle_.gatesStatus == null) {
                            val humanCreatedAt =
                                TimeKeeper.formatMonthDayYear(bundle_.subscription.createdAt)
                            fragment.addLabeledText(R.string.purchase_date, humanCreatedAt)
                        }
                    } else {
                        val humanCreatedAt =
                            TimeKeeper.formatMonthDayYear(bundle_.subscription.createdAt)
                        fragment.addLabeledText(R.string.purchase_date, humanCreatedAt)
                    }
                    fragment.addPlanStatus(SubscriptionStatus.ACTIVE)

                    // The divider gets a 25dp top margin, a zero bottom margin and full width. The
                    // width is written straight onto the model, and markDirty is called after it.
                    val divider = fragment.addDivider()
                    divider.withTopMarginRes(R.dimen.pixel_25dp)
                    divider.withBottomMarginRes(R.dimen.pixel_0dp)
                    divider.model.width = MNDimen.MATCH_PARENT
                    divider.model.markDirty()

                    // Internal bundles get a cancel button and a support section. Other bundles
                    // get only a contact-support button, spaced 20dp from the divider.
                    if (bundle_.isInternalBundle()) {
                        fragment.addCancelSubscriptionButton()
                        fragment.addSupportSection()
                    } else {
                        fragment.addContactSupportButton()
                            .withTopMarginRes(R.dimen.pixel_20dp)
                    }

                } else if (plan.isSubscription()) {
                    Timber.d("Entering Subscription Plan Mode...")

                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()
                    // The billing cycle and the cost below come from the pending plan when one
                    // exists, so a scheduled switch already shows the new cycle. The start date
                    // still comes from the current subscription.
                    fragment.addLabeledText(
                        R.string.subscription_billing_cycle, iff(
                            bundle_.getPendingPlanIfAvailable().isYearly(),
                            R.string.annual,
                            R.string.monthly
                        )
                    )
                    var humanCreatedAt = TimeKeeper.formatMonthDayYear(bundle_.subscription.startedAt)
                    fragment.addLabeledText(R.string.start_date, humanCreatedAt)

                    // The next billing date is shown unless the subscription ends at period end
                    // with no pending plan. For example, cancelAtPeriodEnd true with no pending
                    // plan hides the row and leads to the canceled path below.
                    if (!bundle_.subscription.cancelAtPeriodEnd || bundle_.hasPendingPlan()) {
                        humanCreatedAt =
                            TimeKeeper.formatMonthDayYear(bundle_.subscription.currentPeriodEnd)
                        fragment.addLabeledText(R.string.next_billing_date, humanCreatedAt)
                    }

                    if (!bundle_.isApplePayment()) {
                        fragment.addLabeledText(
                            R.string.subscription_cost,
                            bundle_.getPendingPlanIfAvailable().buildPriceAmountText().get(fragment)
                        )
                    }

                    // This is the same condition as above. It chooses between the active controls
                    // and the canceled-with-resubscribe view.
                    if (!bundle_.subscription.cancelAtPeriodEnd || bundle_.hasPendingPlan()) {
                        if (bundle_.isInternalBundle()) {
                            fragment.addPlanStatus(bundle_.subscription.status)
                        }

                        if (!bundle_.isApplePayment()) {
                            if (bundle_.canResubscribe) {
                                val oppositePlan =
                                    bundle_.getOppositePlan(bundle_.getPendingPlanIfAvailable())

                                // A switch is offered only when there is an opposite plan and the
                                // subscription is active, trialing or past due. For example, with
                                // no opposite plan, canChange is false whatever the status.
                                val canChange =
                                    (oppositePlan != null) && (bundle_.subscription.isActiveOrTrialing() || bundle_.subscription.isPastDue())
                                if (canChange) {
                                    // canChange is true only when oppositePlan is non-null, so the
                                    // !! holds here. The button text fills the template with the
                                    // opposite plan's interval text.
                                    fragment.addSimpleButton(
                                        false,
                                        MNString.fromStringRes(R.string.switch_to_subscription_template, oppositePlan!!.getIntervalText()).get(fragment),
                                        PlanClickHandler(fragment, oppositePlan, 1)
                                    ).model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                        ClickEvent.CHANGE_SUBSCRIPTION_BUTTON,
                                        null,
                                        null,
                                        ObjectType.BUTTON,
                                        null,
                                        null,
                                        null
                                    )
                                }

                                // The cancel button's handler is a kind 5 consumer, which opens
                                // SettingsCancelFragment for the stored bundle.
                                val cancelButton = fragment.addSimpleButton(
                                    false,
                                    R.string.cancel_subscription,
                                    PlanActionConsumer(fragment, 5)
                                )
                                // The gap is 8dp when a switch button sits directly above, and
                                // 24dp when the cancel button comes first.
                                cancelButton.withTopMarginRes(iff(canChange, R.dimen.pixel_8dp, R.dimen.pixel_24dp))
                                cancelButton.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                    ClickEvent.CANCEL_SUBSCRIPTIONS_BUTTON,
                                    null,
                                    null,
                                    ObjectType.BUTTON,
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                        // Apple payments skip the switch and cancel buttons, so the support button
                        // gets the larger 24dp gap. Every other case uses 8dp.
                        fragment.addContactSupportButton()
                            .withTopMarginRes(iff(bundle_.isApplePayment(), R.dimen.pixel_24dp, R.dimen.pixel_8dp))
                    } else {
                        // This path means the subscription ends at period end and has no pending
                        // plan. The status reads CANCELED even though the period is still running.
                        val status = SubscriptionStatus.CANCELED
                        fragment.addLabeledText(
                            MNString.fromStringRes(R.string.status),
                            SubscriptionStatus.getDisplayString(status),
                            SettingsPlanFragment.styleForStatus(status)
                        )

                        if (!bundle_.isApplePayment()) {
                            if (bundle_.canResubscribe) {
                                // The resubscribe text is filled with the end date of the current
                                // period.
                                fragment.addText(
                                    fragment.resolveString(
                                        R.string.resubscribe_template,
                                        TimeKeeper.formatMonthDayYear(bundle_.subscription.currentPeriodEnd)
                                    )
                                )
                                // Resubscribe targets the bundle's current plan, not the pending
                                // or opposite one.
                                val resubscribeButton = fragment.addSimpleButton(
                                    false,
                                    R.string.resubscribe,
                                    PlanClickHandler(fragment, plan, 0)
                                )
                                resubscribeButton.withTopMarginRes(R.dimen.pixel_16dp)
                                resubscribeButton.model.clickAnalyticsEventModel = ClickAnalyticsEventModel(
                                    ClickEvent.RESUBSCRIBE_BUTTON,
                                    null,
                                    null,
                                    ObjectType.BUTTON,
                                    null,
                                    null,
                                    null
                                )


                                // The title comes from IntercomUtil, and the handler is a kind 4
                                // consumer that runs the matching support action on click.
                                fragment.addSimpleButton(
                                    false,
                                    IntercomUtil.getSupportActionAndTitle(fragment).title.get(fragment),
                                    PlanActionConsumer(fragment, 4)
                                )
                                    .withTopMarginRes(R.dimen.pixel_8dp)

                            }
                        }
                    }
                    // Billing information and invoices are added on every subscription path,
                    // including Apple payments and canceled-at-period-end.
                    fragment.addBillingInformation()
                    fragment.addInvoices()
                } else if (plan.isTokenGated()) {
                    Timber.d("Entering Token Gate Mode...")
                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()
                    // Token-gated plans take their start date from the purchase record, not from
                    // the subscription.
                    val humanCreatedAt =
                        TimeKeeper.formatMonthDayYear(bundle_.purchase.createdAt)
                    fragment.addLabeledText(R.string.start_date, humanCreatedAt)
                    fragment.addLabeledText(R.string.token, plan.buildPriceAmountWithIntervalText())
                    fragment.addLabeledText(R.string.web3_wallet, bundle_.purchase.shortAddress)
                    // Internal bundles use addPlanStatus, and all others use addStatusLabel. The
                    // one-time purchase and free branches follow the same split.
                    if(bundle_.isInternalBundle())
                        fragment.addPlanStatus(SubscriptionStatus.ACTIVE)
                    else fragment.addStatusLabel(SubscriptionStatus.ACTIVE)
                    fragment.addContactSupportButton()
                } else if (plan.isOneTimePurchase()) {
                    Timber.d("Entering Purchased Plan Mode...")
                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()
                    val humanCreatedAt =
                        TimeKeeper.formatMonthDayYear(bundle_.purchase.createdAt)
                    fragment.addLabeledText(R.string.purchase_date, humanCreatedAt)
                    if(!bundle_.isApplePayment())
                        fragment.addLabeledText(R.string.purchase_cost, plan.buildPriceAmountText().get(fragment))
                    if(bundle_.isInternalBundle())
                        fragment.addPlanStatus(SubscriptionStatus.PAID)
                    else fragment.addStatusLabel(SubscriptionStatus.PAID)
                    fragment.addContactSupportButton()
                    // In this branch, billing information is shown only for Apple payments, while
                    // invoices are always shown.
                    if (bundle_.isApplePayment()) {
                        fragment.addBillingInformation()
                    }
                    fragment.addInvoices()
                } else if (plan.isFree()) {
                    Timber.d("Entering Free Plan Mode...")
                    fragment.addSection(R.string.plan_details)
                    fragment.addAccessInformation()
                    // This branch mirrors the nonpaid branch: the same purchase-date rule, divider
                    // and closing buttons. It adds a free cost row and reports PAID instead of
                    // ACTIVE.
                    if (bundle_.isInternalBundle()) {
                        if (bundle_.gatesStatus == null) {
                            val humanCreatedAt =
                                TimeKeeper.formatMonthDayYear(bundle_.subscription.createdAt)
                            fragment.addLabeledText(R.string.purchase_date, humanCreatedAt)
                        }
                    } else {
                        val humanCreatedAt =
                            TimeKeeper.formatMonthDayYear(bundle_.subscription.createdAt)
                        fragment.addLabeledText(R.string.purchase_date, humanCreatedAt)
                    }
                    fragment.addLabeledText(R.string.purchase_cost, R.string.free)
                    if(bundle_.isInternalBundle())
                        fragment.addPlanStatus(SubscriptionStatus.PAID)
                    else fragment.addStatusLabel(SubscriptionStatus.PAID)
                    val divider = fragment.addDivider()
                    divider.withTopMarginRes(R.dimen.pixel_25dp)
                    divider.withBottomMarginRes(R.dimen.pixel_0dp)
                    divider.model.width = MNDimen.MATCH_PARENT
                    divider.model.markDirty()

                    if (bundle_.isInternalBundle()) {
                        fragment.addCancelSubscriptionButton()
                        fragment.addSupportSection()
                    } else {
                        fragment.addContactSupportButton()
                            .withTopMarginRes(R.dimen.pixel_20dp)
                    }
                }
                // Rendering comes last, after every component for the chosen branch has been
                // appended.
                fragment.addSpacer()
                fragment.renderAndPopulate()

            }
            // Onboarding is launched from settings with the bundle's first plan. first() throws
            // NoSuchElementException if plans is empty. The result is reported to an
            // OnboardingCompleteCallback of kind 0.
            1 -> {
                obj as LegacyButtonModel
                InternalOnboarding.launchOnboarding(
                    fragment,
                    fragment.viewLifecycleOwner.lifecycleScope,
                    fragment.bundle,
                    fragment.bundle.plans.first(),
                    fromSettings = true,
                    onComplete = OnboardingCompleteCallback(fragment, 0)
                )
            }
            // Kinds 2 and 4 do the same thing: they run the support action that IntercomUtil
            // returns for this fragment.
            2 -> {
                obj as LegacyButtonModel
                IntercomUtil.getSupportActionAndTitle(fragment).action.run()
            }
            // If the fragment's shouldGoBack is set, the error only triggers back navigation.
            // Otherwise it is logged and shown in an error dialog with a ScreenAction of kind 12.
            3 -> {
                val error = obj as CommandError
                if (fragment.shouldGoBack) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    Timber.e(error)
                    DialogUtil.showError(error, ScreenAction(12))
                }
            }
            4 -> {
                obj as LegacyButtonModel
                IntercomUtil.getSupportActionAndTitle(fragment).action.run()
            }
            // When create returns null, the elvis return leaves acceptThrows without navigating
            // anywhere.
            5 -> {
                obj as LegacyButtonModel
                FragmentNavigator.showFragment(
                    SettingsCancelFragment.create(
                        fragment.bundle
                    ) ?: return
                )
            }
            else -> {
                // Any kind not matched above is treated as a label click and opens the products
                // screen for the stored bundle.
                obj as SettingsLabelModel
                FragmentNavigator.showFragment(
                    SettingsProductsFragment.forBundle(
                        fragment.bundle
                    )
                )
            }
        }
    }
}
