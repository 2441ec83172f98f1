package com.syrino.android.app.realtime.events

import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope

/**
 * A realtime event about member [userId]'s activity (a post, a feed change). Its handling is
 * launched in [scope] (the app's scope unless a screen gives its own), where it is sent on the
 * app's event bus for the screens showing that member or feed.
 */
class UserActivityEvent @JvmOverloads constructor(
    val userId: Long,
    val scope: CoroutineScope = MBApplication.scope,
) {
    override fun toString(): String = "UserActivityEvent($userId)"
}
