package com.syrino.android.ui.utils

/** Content drawn from HTML: it calls [onWebViewWindowLoaded] once its content is laid out. */
interface HtmlDrivenContent {
    var onWebViewWindowLoaded: (() -> Unit)?
}
