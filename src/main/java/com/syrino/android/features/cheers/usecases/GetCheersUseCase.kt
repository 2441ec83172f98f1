package com.syrino.android.features.cheers.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult

/** One page of the cheers of a post. */
interface GetCheersUseCase {
    suspend operator fun invoke(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError>
}
