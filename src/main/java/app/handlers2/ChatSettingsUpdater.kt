package app.handlers2

import com.syrino.android.data.models.User
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * A coroutine body run after the member's private chat setting was saved (kind 2): it reports the
 * setting now held by the current user. [completion] is the decompiled continuation slot (unused).
 */
class ChatSettingsUpdater(val kind: Int, val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("Private chat settings of user %d saved (kind %d)", User.current().id, kind)
    }
}
