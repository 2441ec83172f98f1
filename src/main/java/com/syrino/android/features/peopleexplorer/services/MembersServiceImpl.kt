package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** [MembersService] through [NetworkPresenter]. */
class MembersServiceImpl : MembersService {
    override suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<MemberData, CommandError>>()
        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            memberId,
            MNConsumer { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }
}
