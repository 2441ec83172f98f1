package app.dispatch3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import java.io.Serializable

/**
 * Success of a pull-to-refresh of a collection screen (kind 13): the refresh indicator that the
 * pull switched on is stopped; the refreshed rows are already bound.
 */
class RefreshDoneCallback(@JvmField val fragment: SolmeBexCollectionFragment, @JvmField val kind: Int) :
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        fragment.recyclerComposite.toggleRecyclerRefreshing(false)
    }
}
