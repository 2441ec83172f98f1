package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Lists the hashtags a space highlights (those its posts use more than once), page by page. */
interface GetHighlightedHashtagsUseCase {
    fun invoke(spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<List<String>>, onError: MNConsumer<CommandError>)
}
