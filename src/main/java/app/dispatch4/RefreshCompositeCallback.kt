package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

/**
 * Success of a feed pull-to-refresh (kind 0): stops the refresh indicator of the feed's recycler,
 * as [CallbackDispatcher] kind 0 does on failure.
 */
class RefreshCompositeCallback(@JvmField val composite: FeedComposite, @JvmField val kind: Int) :
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        composite.recyclerComposite.toggleRecyclerRefreshing(false)
    }
}
