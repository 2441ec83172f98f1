package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Finds the hashtags that complete what the member is typing. */
interface GetHashtagsUseCase {
    /** The hashtags starting with [query] (with or without "#"), in space [spaceId] when > 0. */
    fun invoke(query: String, spaceId: Long, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>)
}
