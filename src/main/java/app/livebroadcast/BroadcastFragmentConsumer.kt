/*
 * Calls the fragment's toggleChatPanel once per value, after casting the value to EmptyModel for
 * kind 0 or to RecyclerModel for any other kind. The cast result is never used.
 */
package app.livebroadcast

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

class BroadcastFragmentConsumer(
    val fragment: LiveBroadcastFragment,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val frag = fragment
        when (kind) {
            0 -> {
                // A value of the wrong type, or null, makes the cast throw, and then the chat
                // panel is not toggled.
                @Suppress("UNUSED_VARIABLE") val model = value as EmptyModel
                frag.toggleChatPanel()
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val model = value as RecyclerModel
                frag.toggleChatPanel()
            }
        }
    }
}
