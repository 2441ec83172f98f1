package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Filters for a member list request: the presence filter (a role group such as
 * "hosts_moderators", or empty for everyone). [toQuery] gives the request's query parameters.
 */
class MemberQueryOptions private constructor(val filter: String?) : Serializable {

    /** The query parameters of the request. */
    fun toQuery(): Map<String, Any?> = buildMap {
        if (!filter.isNullOrBlank()) put("filter", filter)
    }

    companion object {
        /** Members matching presence filter [filter] (null or empty: all members). */
        @JvmStatic
        fun create(filter: String?): MemberQueryOptions = MemberQueryOptions(filter)
    }
}
