package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

/** The video asset [externalAssetId] got a new thumbnail: the asset [thumbnailAssetId] at [thumbnailUrl]. */
data class VideoAssetThumbnailUpdatedEvent(
    val externalAssetId: Long,
    val thumbnailAssetId: Long,
    val thumbnailUrl: String,
) : Event
