/*
 * Describes a video-complete analytics event for one video source, with fixed action and object
 * fields, the video's asset id as target and the source's space id attached.
 */
package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

class CompleteVideoAnalyticsEventModel(videoSource: VideoSource) : BaseVideoAnalyticsEventModel(videoSource) {
    init {
        withSpaceId(videoSource.spaceId)
    }

    override var action = Action.COMPLETE
    override val objectId = "video"
    /**
     * Built once at construction from action, which must stay declared above it; reassigning
     * action later leaves this name unchanged.
     */
    override var eventName = "${action.pastTenseAction} $objectId"
    override val objectType = ObjectType.VIDEO_PLAYER
    override val targetId = videoSource.videoAssetId.toString()
    override val targetType = ObjectType.ASSET

    companion object
}
