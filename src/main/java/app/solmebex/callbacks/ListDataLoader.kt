package app.solmebex.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import java.io.Serializable

/** Collects the pages of a list as they arrive: the items so far, the last page number and whether more follow. */
class ListDataLoader : Serializable {
    val items: MutableList<Any?> = mutableListOf()
    var page: Int = 0
        private set
    var hasMore: Boolean = true
        private set

    companion object {
        /** Adds [payload]'s items to [loader], then gives [consumer] the items collected so far. */
        @JvmStatic
        fun onPageLoaded(loader: ListDataLoader, consumer: MNConsumer<Any?>, payload: ListData<*>) {
            loader.items.addAll(payload.items)
            loader.page = payload.page
            loader.hasMore = payload.hasMoreItems()
            consumer.accept(loader.items.toList())
        }
    }
}
