package com.syrino.android.features.live.views.fragments

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.webui.WebUiNavigator

/** Where the get-ready screens lead outside the livestream. */
object Nav {
    /** The engagement-boost (livestream hours) settings of [space]. */
    @JvmStatic
    fun goLiveBroadcastEngagementBoosts(space: Space) {
        WebUiNavigator.inSpace(space).settingsPath("engagement_boosts").show()
    }
}
