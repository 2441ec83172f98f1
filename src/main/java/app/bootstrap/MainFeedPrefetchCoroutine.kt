/*
 * Starts the main feed prefetch; a null callback throws NullPointerException at the !! assertion.
 */
package app.bootstrap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.Feed

suspend fun MainFeedPrefetchCoroutine(callback: MNAction?) {
    Feed.prefetchMainFeed(callback!!)
}
