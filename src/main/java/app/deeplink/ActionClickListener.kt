package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import java.io.Serializable

/**
 * Hands a result on to [target]; [caseIndex] says what the target is: 1 a deep-link result callback
 * (`(DeepLinkResult?) -> Unit`), 2 a [Runnable] to run once the value arrived (a loaded
 * picture, the cover picker's photo, first becomes the member's new cover), 8 a link edit row
 * whose edit is written back, any other a consumer of the value.
 */
class ActionClickListener(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            1 -> (target as (DeepLinkResult?) -> Unit).invoke(value as DeepLinkResult?)
            2 -> {
                // The cover picker's photo, loaded (null when unreadable): it becomes the member's new cover.
                (value as? android.graphics.Bitmap)?.let { com.syrino.android.data.models.User.current().setNewBackground(it) }
                (target as Runnable).run()
            }
            8 -> (value as com.syrino.android.features.profile.components.LinkEditComponent).updateLinkData()
            else -> (target as MNConsumer<Any?>).accept(value)
        }
    }
}
