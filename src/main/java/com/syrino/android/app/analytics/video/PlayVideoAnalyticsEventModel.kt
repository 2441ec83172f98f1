/*
 * Describes a play analytics event for a video source; unlike the other video events, its object
 * id comes from the given PlayVideoEvent's eventName rather than a fixed string.
 */
package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.PlayVideoEvent
import com.syrino.android.data.models.VideoSource

class PlayVideoAnalyticsEventModel(
    playVideoEvent: PlayVideoEvent,
    videoSource: VideoSource
) : BaseVideoAnalyticsEventModel(videoSource) {
    init {
        withSpaceId(videoSource.spaceId)
    }

    override var action = Action.PLAY
    override val objectId = playVideoEvent.eventName
    /**
     * Joins the past-tense form of action with the play event's name, computed once while the
     * object is built.
     */
    override var eventName = "${action.pastTenseAction} $objectId"
    override val objectType = ObjectType.VIDEO_PLAYER
    override val targetId = videoSource.videoAssetId.toString()
    override val targetType = ObjectType.ASSET
}
