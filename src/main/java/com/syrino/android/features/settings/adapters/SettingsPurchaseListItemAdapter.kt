package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import app.handlers.ProgressButtonAction

/**
 * The purchases of one category: a row per purchase (its name, price and status); a tap opens the
 * purchased plan.
 */
class SettingsPurchaseListItemAdapter(val fragment: SettingsPurchasesListFragment) :
    ListDelegationAdapter<MutableList<SettingsPurchase>>(BodyAdapter()) {

    /** True from a page request until its answer (the loading row asks only once). */
    private var isLoading = false

    init {
        items = mutableListOf()
    }

    // The loading row follows the purchases while the fragment has more to load; drawing it
    // asks the fragment for the next page.

    override fun getItemCount(): Int = items.size + if (fragment.hasMore()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= items.size) LOADING_VIEW_TYPE else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == LOADING_VIEW_TYPE) fragment.getViewHolder() else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) {
            super.onBindViewHolder(holder, position)
        } else if (!isLoading) {
            isLoading = true
            fragment.loadMore(
                MNConsumer { page -> isLoading = false; fragment.onLoadSuccess(page) },
                MNConsumer { error -> isLoading = false; fragment.onLoadFailed(error) })
        }
    }

    /** Draws each purchase as a navigation row. */
    class BodyAdapter : AbsListItemAdapterDelegate<SettingsPurchase, SettingsPurchase, BodyAdapter.BodyViewHolder>() {

        override fun isForViewType(item: SettingsPurchase, items: MutableList<SettingsPurchase>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder =
            BodyViewHolder(parent.inflate(R.layout.component_navigation_button))

        override fun onBindViewHolder(item: SettingsPurchase, holder: BodyViewHolder, payloads: MutableList<Any>) {
            with(holder.component.model as NavigationButtonModel) {
                title = item.name
                subtitle = describe(item)
                avatars = if (item.avatarUrl.isBlank()) arrayListOf() else arrayListOf(AvatarUrlItem(item.avatarUrl))
                // A tap marks the row busy and opens the purchased plan (ProgressButtonAction kind 6).
                setOnClickHandler { ProgressButtonAction(holder, item, 6).accept(it) }
                markDirty()
            }
            holder.component.renderAndPopulate()
        }

        /** A row: a navigation button component drawn in [view]. */
        class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: NavigationButtonComponent = NavigationButtonComponent(NavigationButtonModel()).also { it.bindView(view) }
        }

        companion object {
            /** "$12.00 / month · past due", say. */
            @JvmStatic
            fun describe(item: SettingsPurchase): String {
                val price = SettingsPurchasesFragment.formatPrice(item)
                return if (item.status.isNullOrBlank()) price else "$price · ${item.status!!.replace('_', ' ')}"
            }
        }
    }

    companion object {
        const val LOADING_VIEW_TYPE = -1
    }
}
