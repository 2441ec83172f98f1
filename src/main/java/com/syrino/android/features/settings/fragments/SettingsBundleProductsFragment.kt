/*
 * Lists the spaces of a purchased bundle. The bundle arrives as the fragment argument "bundle",
 * set by create, and onSetupComponents hands its OwnableSpace products to a vertical recycler
 * under the title.
 */
package com.syrino.android.features.settings.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.adapters.SettingsProductListItemAdapter
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/** Every space a purchased bundle gives access to, one row each. */
class SettingsBundleProductsFragment : BaseSettingsFragment<SettingsBundleProductsFragment>() {
    /**
     * Read on first use; when there is no "bundle" argument, it is a new, empty
     * PurchasedBundleData.
     */
    val bundle: PurchasedBundleData by lazy { getArgumentSafe("bundle", PurchasedBundleData()) }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.spaces)
        val adapter = SettingsProductListItemAdapter()
        // Products of any other type get no row, and a bundle with no OwnableSpace products leaves
        // the list empty.
        adapter.items = bundle.products.filterIsInstance<OwnableSpace>()
        val recycler = RecyclerComponent(RecyclerModel())
        recycler.model.setAdapter(adapter)
        recycler.model.setLayoutManager(LinearLayoutManager(viewContext))
        addBodyComponent(recycler)
    }

    companion object {
        @JvmStatic
        fun create(bundle: PurchasedBundleData): SettingsBundleProductsFragment =
            SettingsBundleProductsFragment().also { HackUtil.attachFragmentArgs(it, mapOf("bundle" to bundle)) }
    }
}
