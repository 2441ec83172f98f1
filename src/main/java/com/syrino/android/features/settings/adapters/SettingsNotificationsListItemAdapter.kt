package com.syrino.android.features.settings.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import settings.callbacks.NotificationSettingDelegate

/** The list of per-space notification settings: one switch row each (NotificationSettingDelegate). */
class SettingsNotificationsListItemAdapter :
    ListDelegationAdapter<MutableList<NotificationSettingsData>>(NotificationSettingDelegate()) {

    init {
        items = mutableListOf()
    }

    /** The rows of the list. */
    class BodyAdapter {
        /** A row: a settings switch component drawn in [view]. */
        class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: SettingsSwitchComponent = SettingsSwitchComponent(SettingsSwitchModel()).also { it.bindView(view) }
        }
    }
}
