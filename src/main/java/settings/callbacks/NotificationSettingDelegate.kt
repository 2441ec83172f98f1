/*
 * Adapter delegate that shows each notification setting as a switch row. It inflates the switch
 * layout, copies the setting's label, description, value and id into the row's switch model,
 * attaches a SwitchConsumer for clicks, and then renders the row.
 */
package settings.callbacks

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.features.settings.components.SettingsSwitchModel
import app.handlers.SwitchConsumer

class NotificationSettingDelegate :
    AbsListItemAdapterDelegate<NotificationSettingsData, NotificationSettingsData, BodyViewHolder>() {
    override fun isForViewType(
        item: NotificationSettingsData,
        items: MutableList<NotificationSettingsData>,
        position: Int
    ): Boolean {
        // Every item is accepted, so once registered this delegate handles all positions of the
        // list.
        return true
    }

    override fun onBindViewHolder(item: NotificationSettingsData, holder: BodyViewHolder, payloads: MutableList<Any>) {
        val data = item
        with(holder.component.model as SettingsSwitchModel) {
            title = data.label
            description = data.description
            toggled = data.value
            dataTag = data.id
            // The model is marked dirty only after all of its fields are set and before
            // renderAndPopulate, so the render picks up the new values.
            markDirty()
            // A new handler is attached on each bind and holds this setting and holder, so a
            // recycled row reacts for its current item only.
            onClickHandler = SwitchConsumer(data, holder, 5)
        }
        holder.component.renderAndPopulate()
    }

    override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
        return BodyViewHolder(parent.inflate(R.layout.component_settings_switch))
    }
}
