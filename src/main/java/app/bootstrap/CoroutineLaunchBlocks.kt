package app.bootstrap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The launch blocks of the boot's background loads. Callers build them as `launch(block =
 * XxxCoroutine(args…, null))`, the last slot being the (always null) continuation a suspend
 * lambda's class takes; each block runs the suspend function of the same name.
 */

/** The block that pages in conversations ([page] is not used: the next page is fetched). */
@Suppress("UNUSED_PARAMETER")
fun ConversationPagingCoroutine(page: Int, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ConversationPagingCoroutine() }

/** The block that prefetches the main feed, then runs [callback]. */
@Suppress("UNUSED_PARAMETER")
fun MainFeedPrefetchCoroutine(callback: MNAction?, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { MainFeedPrefetchCoroutine(callback) }

/** The block that loads the next conversation page, then runs [success] or [failure]. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PageLoadCoroutine(success: MNAction, failure: MNConsumer<*>, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PageLoadCoroutine(success, failure as MNConsumer<Any?>) }
