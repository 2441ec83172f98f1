/*
 * Lists the spaces that a plan's bundle contains, one recycler row each, titled with the bundle's
 * name. forBundle puts the bundle into the "bundle" argument. The bundle property reads it lazily
 * on first use, so it must not be touched before the arguments are set.
 */
package com.syrino.android.features.settings.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/** The spaces (products) a plan's bundle opens, one row each, under the bundle's name. */
class SettingsProductsFragment : BaseSettingsFragment<SettingsProductsFragment>() {

    /** The bundle shown (argument "bundle"; DispatchFunction0 kind 19 reads it). */
    val bundle: BundleThinData by lazy { DispatchFunction0(this, 19).invoke() as BundleThinData }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // If the bundle's name is blank, the title falls back to the generic spaces string.
        setTitle(bundle.name.ifBlank { resolveString(R.string.spaces) })
        val adapter = SettingsProductListItemAdapter()
        // Only a full BundleData carries products, so a thin bundle gives an empty list. Products
        // that are not OwnableSpace are dropped. For example, a BundleData with three products,
        // two of them OwnableSpace, shows two rows.
        adapter.items = (bundle as? BundleData)?.products?.filterIsInstance<OwnableSpace>().orEmpty()
        val recycler = RecyclerComponent(RecyclerModel())
        recycler.model.setAdapter(adapter)
        recycler.model.setLayoutManager(LinearLayoutManager(viewContext))
        addBodyComponent(recycler)
    }

    companion object {
        /** The products of [bundle]. */
        @JvmStatic
        fun forBundle(bundle: BundleThinData): SettingsProductsFragment =
            SettingsProductsFragment().withArgs("bundle" to bundle)
    }
}
