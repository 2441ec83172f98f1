package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Reads the hashtags used in the current network's posts. */
interface HashtagsService {
    /** The hashtags starting with [query] (without "#"), in space [spaceId] when > 0, the most used first. */
    fun getHashtags(query: String, spaceId: Long, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>)

    /** Page [page] of the hashtags used more than once in space [spaceId] (the whole network when 0). */
    fun getHighlightedHashtags(spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>)
}
