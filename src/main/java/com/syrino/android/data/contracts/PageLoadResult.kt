package com.syrino.android.data.contracts

import com.syrino.android.app.network.CommandError

/** What loading one page gave. */
sealed class PageLoadResult {
    /** [count] items arrived; [hasNext] tells whether another page may follow. */
    data class Success(val count: Int = 0, val hasNext: Boolean = false) : PageLoadResult()

    /** The page failed with [error]. */
    data class Error(val error: CommandError) : PageLoadResult()

    /** Nothing was loaded (nothing left to load, or a load was already running). */
    object NoOp : PageLoadResult()
}
