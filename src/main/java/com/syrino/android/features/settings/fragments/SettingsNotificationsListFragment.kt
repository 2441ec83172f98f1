package com.syrino.android.features.settings.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import app.handlers.ProgressButtonAction
import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * The notification setting of each space the member belongs to, one switch each; a switch saves
 * its space's setting at once. Pages load while there are more ([hasMoreItems]).
 */
class SettingsNotificationsListFragment : BaseSettingsFragment<SettingsNotificationsListFragment>() {
    val adapter = SettingsNotificationsListItemAdapter()
    var hasMoreItems = true
    var page = 0

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.space_notifications)
        val recycler = RecyclerComponent(RecyclerModel())
        recycler.model.setAdapter(adapter)
        recycler.model.setLayoutManager(LinearLayoutManager(viewContext))
        addBodyComponent(recycler)
        if (page == 0) loadMore()
    }

    /** Asks the server for the next page of settings and adds them to the list. */
    fun loadMore() {
        if (!hasMoreItems) return
        NetworkPresenter.getSpaceNotificationSettings(this, page + 1, PER_PAGE,
            MNConsumer { list ->
                page = list.page
                // ProgressButtonAction kind 24 keeps whether more pages follow and hands the page's items on.
                ProgressButtonAction(this, MNConsumer<Any?> { items ->
                    @Suppress("UNCHECKED_CAST")
                    adapter.items.addAll(items as List<NotificationSettingsData>)
                    adapter.notifyDataSetChanged()
                }, 24).accept(list)
            },
            SettingsClickConsumer(18)) // the error is shown, then the screen is left
    }

    companion object {
        const val PER_PAGE = 25

        @JvmStatic
        fun create() = SettingsNotificationsListFragment()
    }
}
