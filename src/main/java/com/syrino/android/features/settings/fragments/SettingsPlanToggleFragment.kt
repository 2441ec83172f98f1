/*
 * Shows a confirmation screen for switching a purchased bundle's subscription to the opposite
 * plan. onCreate reads the bundle from the arguments. onSetupComponents then derives the target
 * plan and builds the description, price, tax note and effective-date rows. It ends with a button
 * whose SwitchConsumer carries the target plan.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import app.handlers.ScreenAction
import app.handlers.SwitchConsumer

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogUtil

class SettingsPlanToggleFragment : BaseSettingsFragment<SettingsPlanToggleFragment>() {
    lateinit var bundle: PurchasedBundleData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to a default-constructed PurchasedBundleData.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The plan treated as current comes from pendingPlanIfAvailable, and the target plan is
        // derived from that same value.
        val currentPlan = bundle.pendingPlanIfAvailable
        val newPlan = bundle.getOppositePlan(currentPlan)

        // With no opposite plan, the screen shows an error dialog and returns before adding a
        // title or any rows.
        if (newPlan == null) {
            DialogUtil.showError(onDismissed = ScreenAction(13))
            return
        }

        setTitle(R.string.switch_subscription)

        // The description pairs the current plan's price with the target plan's interval text in
        // lower case.
        addText(MNString.fromStringRes(
            R.string.switch_subscription_description_template,
            currentPlan.buildPriceAmountText(),
            newPlan.intervalText.withLowerCase()).get(this))
            .withTopMarginRes(R.dimen.pixel_20dp)
            .withBottomMarginRes(R.dimen.pixel_20dp)

        addBodyComponent(PriceComponent(
            PriceModel.createFromPlan(newPlan)
                .setThemeContext(bundle.associatedSpace)
        ).setStyle(PriceComponent.Style.SPACE).setHorizontalAlignment(1))

        // The tax note follows the current network's isTaxInclusive setting, not anything on the
        // plan.
        addBodyComponent(TextComponent.create(
            if (Network.current().isTaxInclusive) R.string.includes_taxes
            else R.string.excludes_taxes,
            TextStyle.TEXT_STYLE_3_GREY_3_REGULAR
        ).setHorizontalAlignment(1).withTopMarginRes(R.dimen.pixel_12dp))

        // The date shown is the end of the subscription's current period.
        addText(resolveString(
            R.string.switch_subscription_new_plan_template,
            TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd))
        ).withTopMarginRes(R.dimen.pixel_20dp)

        addSimpleButton(false, R.string.switch_subscription,
            SwitchConsumer(this, newPlan, 28)).withTopMarginRes(R.dimen.pixel_32dp)
    }

    companion object {
        fun create(bundle: BundleData): SettingsPlanToggleFragment {
            val fragment = SettingsPlanToggleFragment()
            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            return fragment
        }
    }
}
