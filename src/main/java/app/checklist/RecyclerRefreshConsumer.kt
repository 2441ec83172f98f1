/*
 * Handles a value given to this MNConsumer for a recycler screen: case 1 hides the keyboard from
 * the recycler's root view, and every other index stops the refresh indicator.
 */
package app.checklist

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Consumer shared by several recycler screens; [caseIndex] picks what is done with [recycler].
 */
class RecyclerRefreshConsumer(
    val recycler: RecyclerComponent,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(it: Any?) {
        recycler.apply {
            when (caseIndex) {
                0 -> {
                    // The cast only checks the type. A value of any other type throws
                    // ClassCastException before refreshing is turned off.
                    it as CommandError
                    toggleRecyclerRefreshing(false)
                }
                1 -> {
                    it as Int
                    AppUtil.hideKeyboard(rootView)
                }
                else -> {
                    it as CommandError
                    toggleRecyclerRefreshing(false)
                }
            }
        }
    }
}
