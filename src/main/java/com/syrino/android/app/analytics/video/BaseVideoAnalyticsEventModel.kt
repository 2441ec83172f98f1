package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.AnalyticsEventModel
import com.syrino.android.data.models.VideoSource

/** An event of the video player about the video of [videoSource]. */
abstract class BaseVideoAnalyticsEventModel(val videoSource: VideoSource) : AnalyticsEventModel()
