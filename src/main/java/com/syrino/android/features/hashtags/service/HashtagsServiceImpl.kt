/*
 * Serves both queries with one NetworkPresenter.getHashtags call in the current network and maps
 * the returned items to their names.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter

/** [HashtagsService] through the server, in the current network. */
class HashtagsServiceImpl : HashtagsService {

    override fun getHashtags(query: String, spaceId: Long, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>) {
        // Suggestions always ask for page 1 of PAGE_SIZE (10) items, with the flag false and one
        // leading "#" removed again.
        NetworkPresenter.getHashtags(null, Network.current().id, spaceId, query.removePrefix("#"), false, 1, PAGE_SIZE,
            { data -> onSuccess.accept(data.items.map { it.name }) }, onError)
    }

    override fun getHighlightedHashtags(spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>) {
        // Highlighted hashtags use an empty query, the flag true, and the caller's page and page
        // size.
        NetworkPresenter.getHashtags(null, Network.current().id, spaceId, "", true, page, perPage,
            { data -> onSuccess.accept(data.items.map { it.name }) }, onError)
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
