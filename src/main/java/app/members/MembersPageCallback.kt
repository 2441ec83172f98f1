package app.members

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.members.screens.SpaceMembersListAdapter
import java.io.Serializable

/**
 * The outcome of a page of members requested for [adapter], by [kind]: 6 the page arrived (its
 * members are added), 7 the request failed.
 */
class MembersPageCallback(@JvmField val adapter: SpaceMembersListAdapter, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            6 -> adapter.onFetchSuccess((value as ListData<*>).items)
            else -> adapter.onFetchFail(value as CommandError)
        }
    }
}
