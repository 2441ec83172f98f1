/*
 * Shows the cancel-subscription screen for a purchased bundle that create stores in the fragment
 * arguments. Setup reads that bundle back and builds one of two layouts. External bundles get a
 * description, warning bullets, confirmation checkboxes and a fill cancel button that starts
 * disabled. Other bundles get a description, one row per product and a simple cancel button. Both
 * layouts end with a keep-subscription button that goes back, and the public checkbox models carry
 * CancelCheckBoxConsumer handlers that hold this fragment.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import app.handlers2.CancelCheckBoxConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import timber.log.Timber
import java.io.Serializable

class SettingsCancelFragment : BaseSettingsFragment<SettingsCancelFragment>()
{
    /**
     * Assigned only in the external-bundle branch of onSetupComponents, so reading
     * cancelSubscriptionButtonModel before that branch runs, or for a non-external bundle, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancelButtonModel: ButtonModel
    /** The cancel button's model, for the checkbox consumers that enable it. */
    val cancelSubscriptionButtonModel: ButtonModel get() = cancelButtonModel
    /**
     * Its click handler is attached in onSetupComponents with index 0, while
     * confirmDeactivateModel gets its handler at construction with index 1.
     */
    val appleReminderModel: CheckBoxModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.cancel_apple_reminder_checkbox), true)
    }
    val confirmDeactivateModel : CheckBoxModel = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.confirm_deactivate_account), true)
        setOnClickHandler(CancelCheckBoxConsumer(this@SettingsCancelFragment, 1))
    }

    /**
     * Adds an outline button, framed by spacers, that leaves through back navigation; both layouts
     * call this last.
     */
    private fun addKeepSubscriptionButton()
    {
        addSpacer()

        val keepSubscriptionButtonModel = ButtonModel().apply {
            setButtonText(MNString.fromStringRes(R.string.no_dont_cancel))
            setComponentStyle(OnLightOutlineButtonStyle())
            setThemeContext(Network.current().theme)
            markEnabled(true)
            setOnClickHandler { FragmentNavigator.handleBackPressed() }
        }

        val keepSubscriptionButton = ButtonComponent(keepSubscriptionButtonModel)
        keepSubscriptionButton.withDefaultHorizontalMargins()
        addBodyComponent(keepSubscriptionButton)

        addSpacer()
    }
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Reads the bundle stored by create, with a fresh PurchasedBundleData as the fallback
        // default.
        val bundle = getArgumentSafe(BUNDLE_ARG_KEY, PurchasedBundleData())
        appleReminderModel.setOnClickHandler(CancelCheckBoxConsumer(this, 0))

        setTitle(R.string.cancel_subscription)
        addSpacer()

        if (bundle.isExternalBundle)
        {
            val subscription = bundle.subscription
            // A trialing or past-due subscription gets a fixed description. Otherwise the template
            // takes the days left in the current period and its formatted end date, so a period
            // ending in 10 days passes 10 and that date.
            val description =
                if(bundle.isTrialingSubscription || subscription.isPastDue())
                {
                    resolveString(R.string.network_cancel_with_trial_or_past_due_effects)
                }
                else
                {
                    resolveString(
                        R.string.cancel_external_subscription_description_template,
                        TimeKeeper.getDaysFromNow(subscription.currentPeriodEnd),
                        TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
                    )
                }

            addText(description)
                .withBottomMarginRes(R.dimen.pixel_40dp)
                .model.setStyle(
                    TextStyle.TEXT_STYLE_3_GREY_1_REGULAR,
                    darkStyle = TextStyle.TEXT_STYLE_3_REGULAR,
                    darkColor = MNColor.textPrimaryColor)

            // The first bullet re-reads the same argument. A trialing subscription gets the
            // lose-access template with the days until the period ends, and any other subscription
            // gets a fixed first bullet. Bullets two and three never vary.
            addWarningBullets(
                if(getArgumentSafe(BUNDLE_ARG_KEY, PurchasedBundleData()).isTrialingSubscription)
                {
                    resolveString(
                            R.string.network_cancel_lose_access_immediately_template,
                            TimeKeeper.getDaysFromNow(getArgumentSafe(BUNDLE_ARG_KEY, PurchasedBundleData()).subscription.currentPeriodEnd)

                    )
                }
                else
                {
                    resolveString(R.string.network_cancel_bullet_1_template)
                },
                  resolveString(R.string.network_cancel_bullet_2_template),
                  resolveString(R.string.network_cancel_bullet_3_template))

            // The Apple warning box and the reminder checkbox below share this condition, so the
            // reminder appears only alongside the warning.
            if (User.current().hasActiveAppleSubscription)
            {
                addSpacer()
                addWarningBox(true, R.string.network_cancel_apple_warning)
            }

            addSpacer()

            if (User.current().hasActiveAppleSubscription)
            {
                appleReminderModel.setStyle(0)
                appleReminderModel.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                appleReminderModel.setTextColorStyle(
                    ifDarkLight(
                        CheckBoxModel.TextColorStyle.GREY_1,
                        CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                    )
                )
                val appleReminderComponent = CheckBoxComponent(appleReminderModel)
                appleReminderComponent.withDefaultHorizontalMargins()
                addBodyComponent(appleReminderComponent)
            }

            // The confirmation box is always added in this branch, unlike the Apple reminder.
            // Because its model is a field, its checked state lives with the fragment rather than
            // with the component built here.
            confirmDeactivateModel.setStyle(0)
            confirmDeactivateModel.setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1)
            confirmDeactivateModel.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            val confirmDeactivateComponent = CheckBoxComponent(confirmDeactivateModel)
            confirmDeactivateComponent.withDefaultHorizontalMargins()
            addBodyComponent(confirmDeactivateComponent)

            // Created disabled on every setup in this branch, replacing any earlier model, and its
            // click handler captures the bundle read above.
            cancelButtonModel = ButtonModel().apply {
                setButtonText(MNString.fromStringRes(R.string.cancel_subscription))
                setComponentStyle(FillButtonStyle())
                setThemeContext(Network.current().theme)
                markEnabled(false)
                setOnClickHandler { cancelSubscription(bundle) }
            }
            val cancelButton = ButtonComponent(cancelButtonModel)
            cancelButton.withDefaultHorizontalMargins()
            addBodyComponent(cancelButton)


            addKeepSubscriptionButton()
        }
        else
        {
            val subscription = bundle.subscription

            // Both string ids receive the day count and the formatted end date, including the
            // immediate-loss string that trialing or past-due subscriptions get.
            addText(resolveString(
                        if (bundle.isTrialingSubscription || subscription.isPastDue())
                        {
                            R.string.space_cancel_immediate_lose_access
                        }
                        else
                        {
                            R.string.space_cancel_description_all_template
                        },
                        TimeKeeper.getDaysFromNow(subscription.currentPeriodEnd),
                        TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)))

            addDivider()
                .withTopMarginRes(R.dimen.pixel_40dp)

            // Each product is cast to OwnableSpace, so a product of another type throws
            // ClassCastException. Each row shows the name and light avatar and opens that space.
            bundle.products.forEach {
                product -> (product as OwnableSpace).apply {
                    addButton(MNString.fromString(name), arrayListOf(this.lightAvatarUrl)) {
                        FragmentNavigator.showSpace(this)
                    }
                }
            }

            // Adds a link to the full product list when fewer products are held than the total.
            // For example, 3 of 5 adds View more, while 5 of 5 does not.
            if(bundle.productCount < bundle.totalProductCount)
            {
                addButton(MNString.fromStringRes(R.string.view_more)) {
                    FragmentNavigator.showFragment(SettingsBundleProductsFragment.create(bundle))
                }
            }

            addSimpleButton(true, R.string.cancel_subscription) { cancelSubscription(bundle) }
                .withTopMarginRes(R.dimen.pixel_40dp)

            addKeepSubscriptionButton()
        }
    }

    companion object
    {
        private const val BUNDLE_ARG_KEY = "bundle"

        // Logs the bundle id and returns null when the bundle is not a subscription, so callers
        // must handle null.
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment? =
            when (bundle.isSubscription())
            {
                true -> SettingsCancelFragment().apply {
                    // A new fragment has no arguments yet, so this creates a Bundle, and any
                    // existing arguments would be kept and extended.
                    val args = arguments ?: Bundle()
                    // Each value is cast to Serializable before putSerializable, so
                    // PurchasedBundleData must implement it or the cast throws ClassCastException.
                    linkedMapOf<String, Any>(BUNDLE_ARG_KEY to bundle).forEach { (key, value) ->
                        args.putSerializable(key, value as Serializable)
                    }
                    arguments = args
                }
                else -> {
                    Timber.d("Supplied bundle was not a subscription: %s", bundle.id)
                    null
                }
            }
    }
}
