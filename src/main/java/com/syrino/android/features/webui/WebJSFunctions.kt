package com.syrino.android.features.webui

/**
 * A call the app made into the page: [isPending] stays true until the page answers that it ran
 * (CallbackDispatcher case 21 clears it on a "true" answer).
 */
class WebJSFunctions(@JvmField val script: String) {
    @JvmField
    var isPending: Boolean = true

    /** Runs [script] in [webInterface]; it stays pending until the page answers. */
    fun invoke(webInterface: WebInterface) {
        isPending = true
        webInterface.evaluateScript(script)
    }
}
