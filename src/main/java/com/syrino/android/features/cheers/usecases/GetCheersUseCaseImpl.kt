/*
 * Forwards each request to the service after clamping; CheerLoader asks for page + 1, so its first
 * call reads page 1.
 */
package com.syrino.android.features.cheers.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.cheers.service.CheersService

/** [GetCheersUseCase] through [service]; a page size below 1 asks for one cheer. */
class GetCheersUseCaseImpl(private val service: CheersService) : GetCheersUseCase {
    /**
     * Page 0 or below also becomes 1: page -3 reads the first page.
     */
    override suspend fun invoke(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError> =
        service.getCheers(postId, page.coerceAtLeast(1), pageSize.coerceAtLeast(1))
}
