/*
 * Builds the video player's view event: the object is the player with id "video", the target is
 * the asset named by the video's asset id, and the space id comes from the video source.
 */
package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

/** Reports that the video player was shown for a video asset. */
class ViewVideoAnalyticsEventModel(videoSource: VideoSource) : BaseVideoAnalyticsEventModel(videoSource) {
    init {
        withSpaceId(videoSource.spaceId)
    }

    override var action = Action.VIEW
    override val objectId = "video"
    override var eventName = "${action.pastTenseAction} $objectId"
    override val objectType = ObjectType.VIDEO_PLAYER
    /**
     * The asset id as decimal text.
     */
    override val targetId = videoSource.videoAssetId.toString()
    override val targetType = ObjectType.ASSET
}
