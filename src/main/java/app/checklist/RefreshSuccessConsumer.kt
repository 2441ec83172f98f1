package app.checklist

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Ends a forced refresh of [recycler]: kind 0 is the success path, other kinds the failure path,
 * which also shows the error it gets.
 */
class RefreshSuccessConsumer(
    val recycler: RecyclerComponent,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        recycler.toggleRecyclerRefreshing(false)
        if (kind != 0 && t is CommandError) DialogUtil.showError(t)
    }
}
