package app.profile

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The profile edit screen's "Fetch Custom Fields" load, launched on the application scope: loads
 * the current member's custom fields, then runs [onPrimary], or hands the error to [onFailed].
 * [completion] is the continuation slot that callers built as a coroutine pass (null).
 */
class BackgroundRefreshTask(
    val onPrimary: MNAction,
    val onFailed: MNConsumer<*>,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val failed = onFailed as MNConsumer<CommandError>
        when (val result = User.current().customFields.fetch()) {
            is PageLoadResult.Error -> MNCallback.safeInvoke(failed, result.error)
            else -> MNCallback.safeInvoke(onPrimary)
        }
    }
}
