package com.syrino.android.features.webui

import com.syrino.android.ui.components.headers.TitleComponent

/** What the web UI screen offers its page's hooks ([WebJSHooks]): its header and its exits. */
interface WebInterface {
    /** The screen's header, which the page may retitle or give a right-hand button. */
    fun getPrimaryTitle(): TitleComponent

    /** Runs [script] in the page. */
    fun evaluateScript(script: String)

    /** Leaves the web UI back to the app, handing [resultJson] (if any) to the screen below. */
    fun exitBack(resultJson: String? = null)

    /** Leaves the web UI and opens [link] in the app. */
    fun exitForward(link: String)
}
