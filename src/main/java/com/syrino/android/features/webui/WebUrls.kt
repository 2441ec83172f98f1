package com.syrino.android.features.webui

import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Space

/** Addresses of the pages the app opens in its web UI, relative to the server's address. */
object WebUrls {
    /** The settings of the pinned posts of type [pinType] in [space]. */
    @JvmStatic
    fun pinnedTypeSettings(space: Space, pinType: String): String =
        "${Config.getServerUrl().trimEnd('/')}/spaces/${space.id}/settings/pinned/$pinType"
}
