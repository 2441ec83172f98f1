/*
 * Exposes a paged request for a post's cheers as a suspending call whose result is either the
 * cheer list or the command error.
 */
package com.syrino.android.features.cheers.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class CheersServiceImpl : CheersService {
    // Bridges the callback-based network request into a suspending result.
    override suspend fun getCheers(
      postId: Long,
      page: Int,
      pageSize: Int
    ): SimpleResult<List<CheerData>, CommandError> {
        // Whichever callback fires first settles this; any later complete call is ignored.
        val deferred = CompletableDeferred<SimpleResult<List<CheerData>, CommandError>>()
        NetworkPresenter.getCheers(
          MBApplication.mainActivity,
          postId,
          page,
          pageSize,
          { deferred.complete(SimpleResult.Success(it.cheers)) },
          { deferred.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until one callback runs; if neither ever runs, the caller stays suspended until
        // cancelled.
        return deferred.await()
    }
}
