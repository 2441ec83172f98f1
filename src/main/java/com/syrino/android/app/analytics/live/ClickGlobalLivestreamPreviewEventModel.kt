package com.syrino.android.app.analytics.live

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType

/** A click on a live space's preview in the global live list. */
class ClickGlobalLivestreamPreviewEventModel(liveSpaceId: Long, clickEvent: ClickEvent) :
    ClickAnalyticsEventModel(
        clickEvent,
        objectType = ObjectType.LIVE_SPACE,
        objectId = liveSpaceId.toString(),
    )
