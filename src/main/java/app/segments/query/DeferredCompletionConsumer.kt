/*
 * Completes a CompletableDeferred from a callback result, with kind choosing how the incoming
 * object is cast and wrapped. Kind 0 wraps any value as a success. Kinds 1, 3, 5 and any unlisted
 * value treat the object as a CommandError: kind 1 also logs it, and kind 3 wraps it as a
 * page-load error instead of a failure result. Kinds 4 and 6 convert segment data into cached
 * spaces, and kind 2 hands the deferred to the notification manager.
 */
package app.segments.query

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.notifications.NotificationManager
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class DeferredCompletionConsumer : MNConsumer<Any>, Serializable {
    val deferred: CompletableDeferred<Any>
    val kind: Int

    constructor(deferred: CompletableDeferred<Any>, kind: Int) {
        this.deferred = deferred
        this.kind = kind
    }

    /**
     * A cast that does not match the kind throws ClassCastException before the deferred is
     * completed. CompletableDeferred.complete has no effect on any call after the first.
     */
    override fun acceptThrows(obj: Any) {
        when (kind) {
            0 -> {
                deferred.complete(SimpleResult.Success(obj))
            }
            1 -> {
                var commandError = obj as CommandError
                Timber.Forest.d("Failed to query for post: ${commandError.message}")
                deferred.complete(SimpleResult.Failure(commandError))
            }
            2 -> {
                // This branch does not complete the deferred itself. It passes the deferred on
                // together with the list.
                NotificationManager.onQueryNotificationsResponse(deferred, obj as ListData<*>)
            }
            3 -> {
                var it = obj as CommandError
                var pageError = PageLoadResult.Error(it)
                deferred.complete(pageError)
            }
            4 -> {
                var data = obj as ListData<SegmentData>
                // Each SegmentData becomes one SegmentImpl, so three items give three spaces. All
                // of them are cached before the deferred completes.
                var segmentImpl = ArrayList<Space>()
                for (item in data.items) {
                    segmentImpl.add(SegmentImpl(item))
                }
                for (space in segmentImpl) {
                    Spaces.cache(space)
                }
                var listData = ListData<Space>()
                listData.items = segmentImpl
                // The three count fields are copied unchanged, so the totals stay those of the
                // incoming list while the item type changes.
                listData.totalCount = data.totalCount
                listData.totalCountBefore = data.totalCountBefore
                listData.totalCountAfter = data.totalCountAfter
                deferred.complete(SimpleResult.Success(listData))
            }
            5 -> {
                var commandError2 = obj as CommandError
                deferred.complete(SimpleResult.Failure(commandError2))
            }
            6 -> {
                // Same conversion and caching as kind 4.
                var data = obj as ListData<SegmentData>
                var segmentImpl2 = ArrayList<Space>()
                for (item in data.items) {
                    segmentImpl2.add(SegmentImpl(item))
                }
                for (space in segmentImpl2) {
                    Spaces.cache(space)
                }
                var listData2 = ListData<Space>()
                listData2.items = segmentImpl2
                listData2.totalCount = data.totalCount
                listData2.totalCountBefore = data.totalCountBefore
                listData2.totalCountAfter = data.totalCountAfter
                deferred.complete(SimpleResult.Success(listData2))
            }
            else -> {
                var commandError3 = obj as CommandError
                deferred.complete(SimpleResult.Failure(commandError3))
            }
        }
    }
}
