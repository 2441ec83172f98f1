/*
 * Describes a button click that stops pip mode for a video, with the video's asset id as target
 * and the source's space id attached.
 */
package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

class StopPipModeAnalyticsEventModel(
    videoSource: VideoSource
) : BaseVideoAnalyticsEventModel(videoSource) {
    init {
        withSpaceId(videoSource.spaceId)
    }

    override var action = Action.CLICK
    override val objectId = "stop_pip"
    /**
     * Set at construction only, so assigning a new action afterwards does not rebuild this name.
     */
    override var eventName = "${action.pastTenseAction} $objectId"
    override val objectType = ObjectType.BUTTON
    override val targetId = videoSource.videoAssetId.toString()
    override val targetType = ObjectType.ASSET

    companion object
}
