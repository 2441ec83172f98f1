package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

/** The server finished a step of processing the comment video asset [assetId]; [status] names it. */
data class CommentVideoAssetStatusUpdatedEvent(val assetId: Long, val status: String) : Event
