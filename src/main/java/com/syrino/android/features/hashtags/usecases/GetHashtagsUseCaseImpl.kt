/*
 * Passes suggestion queries to the service after normalising the typed text.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.service.HashtagsService

/** [GetHashtagsUseCase] through [service]. */
class GetHashtagsUseCaseImpl(private val service: HashtagsService) : GetHashtagsUseCase {
    /**
     * Trims first, then removes one "#": " #gar " becomes "gar".
     */
    override fun invoke(query: String, spaceId: Long, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>) =
        service.getHashtags(query.trim().removePrefix("#"), spaceId, onSuccess, onError)
}
