package com.syrino.android.features.chat.fragments

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.contracts.PageLoadResult
import java.io.Serializable

/**
 * Lowers a pull-to-refresh flag ([state], raised by the caller) once a refresh ends. Kind 0 is the
 * chat list's refresh (it runs as an [MNAction]), kind 1 the notifications' (it gets the first
 * page's [PageLoadResult]); either way the flag goes back to false.
 */
class RefreshCallback(
    @JvmField val state: MutableState<Boolean>,
    @JvmField val kind: Int,
) : MNAction, (PageLoadResult) -> Any?, Serializable {

    override fun runThrows() {
        state.value = false
    }

    override fun invoke(result: PageLoadResult): Any? {
        state.value = false
        return Unit
    }
}
