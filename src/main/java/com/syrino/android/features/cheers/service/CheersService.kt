/*
 * One suspending page read, answering with the cheers or a CommandError.
 */
package com.syrino.android.features.cheers.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult

/** Reads who cheered a post. */
interface CheersService {
    /**
     * The shown caller raises page and pageSize to at least 1.
     */
    suspend fun getCheers(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError>
}
