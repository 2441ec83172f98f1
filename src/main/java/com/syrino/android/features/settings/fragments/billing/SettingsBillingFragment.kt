package com.syrino.android.features.settings.fragments.billing

import app.adapters.MultiCallback
import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The member's billing information: the billing country (changeable from the server's list of
 * countries) and the address the server keeps. [customer] is the billing customer, when the
 * screen was opened with one.
 */
class SettingsBillingFragment : BaseSettingsFragment<SettingsBillingFragment>() {
    /** The billing record as the server answered it (null until loaded). */
    var billing: Map<String, Any?>? = null
    var countries: List<BillingCountryData> = emptyList()
    var customer: CustomerData? = null

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.billing_information)
        val current = billing
        if (current == null) {
            addText(R.string.loading)
            NetworkPresenter.getBillingInformation(this,
                MNConsumer { answer -> billing = answer; refreshComponents() },
                SettingsClickConsumer(25)) // the error is shown, then the screen is left
            return
        }
        customer?.takeIf { it.exists && it.email.isNotBlank() }?.let { addLabeledText(R.string.email, it.email) }
        addLabeledText(R.string.billing_name, current["name"]?.toString().orEmpty())
        addLabeledText(R.string.billing_address, current["address"]?.toString().orEmpty())
        addLabeledButton(R.string.billing_country, current["country_name"]?.toString().orEmpty(), MNConsumer { chooseCountry() })
    }

    /** Lists the countries (asked of the server once) and saves the one picked. */
    fun chooseCountry() {
        if (countries.isEmpty()) {
            NetworkPresenter.getBillingCountries(this,
                MNConsumer { list -> countries = list; if (list.isNotEmpty()) chooseCountry() },
                MNConsumer { error -> DialogUtil.showError(error) })
            return
        }
        android.app.AlertDialog.Builder(viewContext)
            .setTitle(R.string.billing_country)
            // Each row is labelled with the country's name (MultiCallback 9).
            .setItems(countries.map { MultiCallback(9).accept(it).toString() }.toTypedArray()) { _, which ->
                NetworkPresenter.updateBillingCountry(this, countries[which].countryCode,
                    MNConsumer { answer -> billing = answer; refreshComponents() },
                    MNConsumer { error -> DialogUtil.showError(error) })
            }
            .show()
    }

    companion object {
        @JvmStatic
        fun create() = SettingsBillingFragment()

        /** The billing screen of [customer] (the member's billing customer record). */
        @JvmStatic
        fun create(customer: CustomerData) = SettingsBillingFragment().also { it.customer = customer }
    }
}
