/*
 * Passes the space, page and page size to the service's highlighted query unchanged.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.service.HashtagsService

/** [GetHighlightedHashtagsUseCase] through [service]. */
class GetHighlightedHashtagsUseCaseImpl(private val service: HashtagsService) : GetHighlightedHashtagsUseCase {
    /**
     * No validation is done here, so a spaceId of 0 or any page value reaches the service as
     * given.
     */
    override fun invoke(spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>) =
        service.getHighlightedHashtags(spaceId, page, perPage, onSuccess, onError)
}
