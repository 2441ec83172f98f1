package com.syrino.android.features.webui

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

/** The web UI's chrome client: hands the page's camera and microphone requests to the member. */
open class MNWebChromeClient : WebChromeClient() {
    companion object {
        /** Grants [request] its resources when the member [granted] them, denies it otherwise. */
        @JvmStatic
        fun handlePermissionResult(request: PermissionRequest, granted: Boolean) {
            if (granted) request.grant(request.resources) else request.deny()
        }
    }
}
