package events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Another occurrence of a recurring event was fetched for [composite] (the event card): the
 * loading dialog closes and the card redraws on that occurrence. [kind] names the request (1:
 * switching to another instance), as in [EventErrorHandler].
 */
class EventClickHandler(@JvmField val composite: Any?, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        LoadingDialog.close()
        val card = composite as EventComposite
        if (value is Event) card.instanceIndex = value.currentInstance.index
        card.populateView()
    }
}
