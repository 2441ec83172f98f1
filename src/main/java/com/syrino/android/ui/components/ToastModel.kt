package com.syrino.android.ui.components

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [ToastComponent]: an inline notice with its (HTML) text, colours, an optional
 * icon, and the handler of the links in its text.
 */
open class ToastModel : BaseComponentModel<ToastModel>() {

    var text: MNString = MNString.EMPTY
        private set
    @ColorInt
    var textColor: Int = ToastStyle.getTextColor("neutral")
        private set
    @ColorInt
    var backgroundColor: Int = ToastStyle.getBackgroundColor("neutral")
        private set
    @DrawableRes
    var iconResId: Int = 0
    /** Told the address of a link tapped in the text; without one the link opens. */
    var onLinkClickHandler: MNConsumer<String>? = null

    fun setText(text: MNString): ToastModel = apply { this.text = text }
    fun setTextColor(@ColorInt color: Int): ToastModel = apply { textColor = color }
    fun setBackgroundColor(@ColorInt color: Int): ToastModel = apply { backgroundColor = color }

    fun setOnLinkClickHandler(handler: MNConsumer<String>?): ToastModel = apply { onLinkClickHandler = handler }

    /** A link in the text was tapped. */
    fun signalLinkClicked(url: String) {
        val handler = onLinkClickHandler
        if (handler != null) MNCallback.safeInvoke(handler, url)
        else com.syrino.android.models.utils.UrlUtil.handleUrl(url)
    }
}
