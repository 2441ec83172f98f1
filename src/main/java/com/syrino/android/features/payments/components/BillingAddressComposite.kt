package com.syrino.android.features.payments.components

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.chat.callbacks.MessageConsumer
import app.payments.binding.BillingFieldConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * A billing address form: two address lines, city, state, postal code and the country (picked
 * from the countries the server allows). Typed text reaches the [BillingAddressModel] through
 * [BillingFieldConsumer]; [fieldChangeListener] hears every change. It owns the request for the
 * country list (a [SubscriptionHandler]).
 */
class BillingAddressComposite(model: BillingAddressModel) :
    BaseComponent<BillingAddressComposite, BillingAddressModel>(model), SubscriptionHandler {

    /** Runs after any field changed (a screen enables its button, say). */
    var fieldChangeListener: MNConsumer<in BillingAddressComposite>? = null

    private val fields = mutableListOf<EditComponent>()
    private val countryComponent = LinkComponent(LinkModel())
    private var countriesRequested = false

    /** The address model. */
    fun addressModel(): BillingAddressModel = model

    /** The field (by BillingFieldConsumer kind, 0 line 1 … 4 postal code). */
    fun field(kind: Int): EditComponent? = fields.getOrNull(kind)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val column = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        fields.clear()
        val hints = intArrayOf(
            R.string.billing_address_line1, R.string.billing_address_line2, R.string.billing_city,
            R.string.billing_state, R.string.billing_zip_code,
        )
        val values = listOf(model.addressLine1, model.addressLine2, model.city, model.state, model.zipCode)
        hints.forEachIndexed { kind, hint ->
            val editModel = EditModel().setHintText(MNString.fromStringRes(hint)).setInputText(values[kind])
            // MessageConsumer's billing branch clears the field's error and stores the text.
            editModel.setTextChangeHandler(MessageConsumer(editModel, this, BillingFieldConsumer(this, kind), 1))
            val component = EditComponent(editModel)
            fields.add(component)
            column.addView(component.createView(inflater, column))
        }
        countryComponent.model.setOnClickHandler { pickCountry() }
        column.addView(countryComponent.createView(inflater, column))
        return column
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        if (!countriesRequested) {
            countriesRequested = true
            NetworkPresenter.getBillingCountries(this, MNConsumer { countries -> model.countries = countries },
                MNConsumer { error -> DialogUtil.showError(error) })
        }
    }

    override fun onRenderLayout() {
        fields.forEach { it.renderAndPopulate() }
    }

    override fun onPopulateView() {
        val name = model.country.countryName
        (countryComponent.model as LinkModel).setTitle(if (name.isBlank()) viewContext.getString(R.string.billing_country) else name)
        countryComponent.renderAndPopulate()
    }

    /** A field's text changed. */
    fun onFieldChanged() {
        fieldChangeListener?.accept(this)
    }

    /** The country changed: the form shows it and the listener hears it. */
    fun onCountryChanged() {
        renderAndPopulate()
        onFieldChanged()
    }

    private fun pickCountry() {
        val countries = model.countries
        if (countries.isEmpty()) return
        AlertDialog.Builder(viewContext)
            .setTitle(R.string.billing_country)
            .setItems(countries.map { it.countryName }.toTypedArray()) { _, which ->
                BillingFieldConsumer(this, COUNTRY).accept(countries[which])
            }
            .show()
    }

    private companion object {
        /** BillingFieldConsumer's kind for the country. */
        const val COUNTRY = 5
    }
}
