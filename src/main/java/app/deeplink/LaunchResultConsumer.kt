/*
 * Forwards a callback value, cast to DeepLinkResult, to the stored function inside LaunchManager
 * scope.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import java.io.Serializable

/**
 * Forwards a [DeepLinkResult] to [fn].
 */
class LaunchResultConsumer(val fn: (DeepLinkResult) -> Unit, val caseIndex: Int) : MNConsumer<Any>, Serializable {
        override fun acceptThrows(value: Any) {
            // Both branches run the same code, so caseIndex has no effect on the outcome.
            when (caseIndex) {
                0 -> LaunchManager.run { fn.invoke(value as DeepLinkResult) }
                else -> LaunchManager.run { fn.invoke(value as DeepLinkResult) }
            }
        }
    }
