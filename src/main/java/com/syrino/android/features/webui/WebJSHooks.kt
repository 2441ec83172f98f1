package com.syrino.android.features.webui

import org.json.JSONObject

/**
 * The page-side hooks of a web UI screen: answers to what the page asked the app (its header
 * button was tapped, a confirmation or menu was answered) are handed back to the page through
 * [webInterface].
 */
class WebJSHooks(@JvmField val webInterface: WebInterface) {

    /** The header's right-hand button was tapped. */
    fun onHeaderButtonClicked() {
        webInterface.evaluateScript("window.MNHooks && window.MNHooks.onHeaderButtonClicked()")
    }

    /** The page's confirmation dialog was answered ([confirmed]). */
    fun onConfirmDialogResult(confirmed: Boolean) {
        webInterface.evaluateScript("window.MNHooks && window.MNHooks.onConfirmDialogResult($confirmed)")
    }

    /** The page's menu was answered with the item [value] (null: dismissed). */
    fun onMultiItemMenuResult(value: String?) {
        val arg = if (value == null) "null" else JSONObject.quote(value)
        webInterface.evaluateScript("window.MNHooks && window.MNHooks.onMultiItemMenuResult($arg)")
    }
}
