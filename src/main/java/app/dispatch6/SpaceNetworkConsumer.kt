package app.dispatch6

import app.dispatch4.SpaceCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import java.io.Serializable

/**
 * Mode 0 forwards the received space to the callback; any other mode
 * handles an error by forwarding the current network instead.
 */
class SpaceNetworkConsumer(
    val action: SpaceCallback,
    val mode: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * The consumed value is read only in mode 0; any other mode ignores it.
     */
    override fun acceptThrows(obj: Any?) {
        when (mode) {
            // A null or non-space value throws here instead of reaching the callback.
            0 -> action.accept(obj as OwnableSpace)
            else -> action.accept(Network.current())
        }
    }
}
