package app.dispatch8

import androidx.media3.common.MediaItem
import androidx.media3.session.D_2
import androidx.media3.session.LibraryResult
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Turns a library search answer into the legacy item list: the found items for a success, null
 * for an error.
 */
class FutureMapper(val legacyStub: D_2.LegacyStub, val kind: Int) :
    AsyncFunction<LibraryResult<ImmutableList<MediaItem>>, List<Any>?> {
    override fun apply(input: LibraryResult<ImmutableList<MediaItem>>): ListenableFuture<List<Any>?> {
        val items: List<Any>? = if (input.resultCode == 0) input.value?.toList() else null
        return Futures.immediateFuture(items)
    }
}
