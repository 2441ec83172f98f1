package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.NotificationSettingsData
import timber.log.Timber
import java.io.Serializable

/**
 * The server saved the notification switch of space [spaceId] as [enabled] (from the notification
 * settings list, which reloads itself meanwhile).
 */
class InviteClickAction(private val spaceId: Long, private val enabled: Boolean) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val saved = (value as? NotificationSettingsData)?.value ?: enabled
        Timber.d("Notification setting for space %d saved: %s", spaceId, saved)
    }
}
