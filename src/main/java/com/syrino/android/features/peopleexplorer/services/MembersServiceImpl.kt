/*
 * Adapts NetworkPresenter.getMember's two callbacks into one suspend call: both completers feed a
 * single CompletableDeferred, whose value is returned as a SimpleResult.
 */
package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.contexts.MBApplication
import app.callbacks.deferred.DeferredCompleter
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** [MembersService] through [NetworkPresenter]. */
class MembersServiceImpl : MembersService {
    override suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError> {
        val deferred = CompletableDeferred<Any>()
        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            memberId,
            DeferredCompleter(deferred, 11),
            DeferredCompleter(deferred, 12)
        )
        // At run time the cast checks only the SimpleResult class; its type arguments are
        // unchecked, so a mismatch surfaces later, where the data is used.
        @Suppress("UNCHECKED_CAST")
        return deferred.await() as SimpleResult<MemberData, CommandError>
    }
}
