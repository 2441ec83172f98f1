/*
 * Writes one billing address field from an incoming value, with kind choosing which field of the
 * composite's address model receives it. Kinds 0–4 expect Strings and throw on null; any other
 * kind sets the country.
 */
package app.payments.binding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.BillingAddressComposite

import java.io.Serializable

class BillingFieldConsumer(val composite: BillingAddressComposite, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> composite.addressModel().addressLine1 = value as String
            1 -> composite.addressModel().addressLine2 = value as String
            2 -> composite.addressModel().city = value as String
            3 -> composite.addressModel().state = value as String
            4 -> composite.addressModel().zipCode = value as String
            else -> {
                // The country is stored before onCountryChanged runs, so the notification sees the
                // new value.
                composite.addressModel().country = value as BillingCountryData
                composite.onCountryChanged()
            }
        }
    }
}
