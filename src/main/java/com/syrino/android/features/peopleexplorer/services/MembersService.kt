package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/** Reads members from the server. */
interface MembersService {
    /** Member [memberId] as the signed-in member sees them (counts, follow relation). */
    suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError>
}
