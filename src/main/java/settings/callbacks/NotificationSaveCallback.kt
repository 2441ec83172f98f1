package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.NotificationSettingsData
import java.io.Serializable
import timber.log.Timber

/**
 * The server saved the notification switch of space [spaceId] as [enabled]: the row's data
 * [setting] takes the new value, so the list shows it when drawn again.
 */
class NotificationSaveCallback(
    private val setting: NotificationSettingsData,
    private val enabled: Boolean,
    private val spaceId: Long,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        setting.value = (value as? NotificationSettingsData)?.value ?: enabled
        Timber.d("Notification setting for space %d saved: %s", spaceId, setting.value)
    }
}
