package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.View
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * The purchase history: an upcoming-charge summary, then one section per purchase category
 * (filled from the server's payments summary, see ViewActionConsumer kind 24).
 */
class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>() {
    /** The next charge shown above the sections, if any. */
    var priceSummary: SettingsPurchase? = null

    /** Loads the payments summary once the view exists; [reset] rebuilds the page, so it is not loaded from [onSetupComponents]. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetworkPresenter.getPaymentsSummary(this, ViewActionConsumer(this, 24), MNConsumer { DialogUtil.showError(it) })
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_plans_and_purchases)
        priceSummary?.let { summary ->
            addLabeledText(resolveString(R.string.next_charge), formatPrice(summary), null)
        }
    }

    /** Clears the screen's rows before a new summary is shown. */
    fun reset() {
        priceSummary = null
        refreshComponents()
    }

    /** Shows [charge] (a subscription record) as the next charge. */
    fun setPriceSummary(charge: Any) {
        priceSummary = SettingsPurchase(charge)
        refreshComponents()
    }

    /** A row for one purchased bundle [record]; a tap opens its plan page (ViewActionConsumer kind 26). */
    fun addPurchasedBundleButton(record: PurchasedBundleTinyData, analytics: ClickAnalyticsEventModel): NavigationButtonComponent =
        addButton(MNString.fromString(record.name), arrayListOf(record.avatarUrl).filter { it.isNotBlank() }.let { ArrayList(it) },
            consumer = ViewActionConsumer(record, 26)).also { it.model.setClickAnalyticsEventModel(analytics) }

    companion object {
        /** A price like "$12.00 / month". */
        @JvmStatic
        fun formatPrice(purchase: SettingsPurchase): String {
            val amount = String.format(java.util.Locale.US, "%.2f", purchase.amount / 100.0)
            val symbol = if (purchase.currency.equals("USD", true)) "$" else purchase.currency.uppercase() + " "
            return symbol + amount + (purchase.interval?.let { " / $it" } ?: "")
        }
    }
}
