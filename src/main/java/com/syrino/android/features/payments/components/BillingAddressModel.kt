package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [BillingAddressComposite]: the address typed so far and its country; the submit
 * handler receives the model when the form is sent (the keyboard's Done, a screen's button).
 */
class BillingAddressModel : BaseComponentModel<BillingAddressModel>() {
    var addressLine1: String = ""
    var addressLine2: String = ""
    var city: String = ""
    var state: String = ""
    var zipCode: String = ""
    var country: BillingCountryData = BillingCountryData()

    /** The countries offered; empty until loaded. */
    var countries: List<BillingCountryData> = emptyList()

    var onFormSubmitHandler: MNConsumer<in BillingAddressModel>? = null

    /** Whether every required part is there (the second line is optional). */
    val isComplete: Boolean
        get() = addressLine1.isNotBlank() && city.isNotBlank() && zipCode.isNotBlank() && country.countryCode.isNotBlank()

    /** The address as the billing record's fields. */
    fun toBody(): Map<String, String> = mapOf(
        "address_line1" to addressLine1,
        "address_line2" to addressLine2,
        "city" to city,
        "state" to state,
        "zip_code" to zipCode,
        "country_code" to country.countryCode,
    )

    /** The form was sent: the submit handler receives this model. */
    fun signalFormSubmit() {
        MNCallback.safeInvoke(onFormSubmitHandler, this)
    }
}
