package user.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * One choice of the RSVP menu shown before an event action: [choice] 0 going, 1 maybe, 2 not
 * going. The answer is put in [response], then [callback] goes on with [isForFullEvent].
 */
class EventRsvpCallback(
    private val response: Ref.ObjectRef<*>,
    private val callback: MNConsumer<Any?>,
    private val isForFullEvent: Boolean,
    private val choice: Int,
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        (response as Ref.ObjectRef<Any?>).element = when (choice) {
            0 -> RsvpResponse.YES
            1 -> RsvpResponse.MAYBE
            else -> RsvpResponse.NO
        }
        callback.accept(isForFullEvent)
    }
}
