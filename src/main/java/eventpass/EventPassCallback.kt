package eventpass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import java.io.Serializable

/**
 * Receives an event's pass once fetched for [target] (the event card asking). [onPassFetched] runs
 * first (it ends the card's busy state); then, kind 2, the pass's external page opens in the
 * browser. Other kinds only run [onPassFetched].
 */
class EventPassCallback(
    @JvmField val target: Any?,
    @JvmField val onPassFetched: MNAction?,
    @JvmField val kind: Int,
) : MNConsumer<EventPassData>, Serializable {
    override fun acceptThrows(value: EventPassData) {
        onPassFetched?.run()
        if (kind == 2 && value.externalEventLink.isNotBlank()) AppUtil.launchBrowser(value.externalEventLink)
    }
}
