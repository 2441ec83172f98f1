package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.media.data.LinkInfo

/**
 * The app's text view: colours from [MNColor]s, sizes from dimension resources, the app font in a
 * chosen [font] weight, and HTML text whose links call [setOnLinkClickedListener].
 */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextView(context, attrs, defStyleAttr) {

    private var linkClickListener: ((LinkInfo) -> Unit)? = null
    private var linkTheme: ThemeData? = null
    private var themedLinks = false

    /** The weight of the app font this view draws with. */
    var font: FontWeights = FontWeights.Regular
        set(value) {
            field = value
            typeface = runCatching { Typeface.createFromAsset(context.assets, value.assetPath) }
                .getOrElse { Typeface.create(Typeface.DEFAULT, if (value.weight >= 700) Typeface.BOLD else Typeface.NORMAL) }
        }

    /** A null colour leaves the current one. */
    fun setTextColor(color: MNColor?) {
        if (color != null) setTextColor(color.get(context))
    }

    /** Extra spacing in pixels and a multiplier. */
    fun setLineSpacing(extraPixels: Int, multiplier: Float) = setLineSpacing(extraPixels.toFloat(), multiplier)

    /** A colour given as "#RRGGBB"; an empty or bad value leaves the colour unchanged. */
    fun setTextColor(hex: String?) {
        if (hex.isNullOrBlank()) return
        runCatching { Color.parseColor(if (hex.startsWith("#")) hex else "#$hex") }.onSuccess { setTextColor(it) }
    }

    fun setTextColorRes(@ColorRes id: Int) = setTextColor(context.getColor(id))

    /** [lightThemeColor] in the classic theme, [darkThemeColor] in the semantic (dark) one. */
    fun applyTextColors(lightThemeColor: MNColor, darkThemeColor: MNColor) =
        setTextColor(ifDarkLight(lightThemeColor, darkThemeColor))

    fun setTextSizeRes(@DimenRes id: Int) =
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(id))

    fun setText(text: MNString?) {
        setText(text?.get(context) ?: "")
    }

    /** Draws a soft drop shadow under the text, or none. */
    fun toggleTextShadow(show: Boolean) {
        if (show) setShadowLayer(4f, 0f, 2f, 0x66000000) else setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }

    /** Strikes the text through, or not. */
    fun toggleStrikethrough(strike: Boolean) {
        paintFlags = if (strike) paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        else paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    /** Links of HTML text take the link colour of [theme] when [useThemeForLinks] is on. */
    fun setThemeForLinks(theme: ThemeData?) {
        linkTheme = theme
    }

    fun useThemeForLinks(use: Boolean) {
        themedLinks = use
    }

    fun setOnLinkClickedListener(listener: ((LinkInfo) -> Unit)?) {
        linkClickListener = listener
    }

    fun setTextAsHtml(text: MNString?) = setTextAsHtml(text?.get(context) ?: "", true)

    /** Shows [html] as styled text; with [linkClickEnabled] its links are tappable. */
    @JvmOverloads
    fun setTextAsHtml(html: String?, linkClickEnabled: Boolean = true) {
        val source = html.orEmpty().replace("\n", "<br>")
        val spanned: Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        val result = SpannableString(trimTrailingWhitespace(spanned))
        val linkColor = if (themedLinks) linkTheme?.linkColor?.get(context) else null
        for (span in result.getSpans(0, result.length, URLSpan::class.java)) {
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            result.removeSpan(span)
            if (!linkClickEnabled) continue
            result.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    linkClickListener?.invoke(LinkInfo(span.url))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    linkColor?.let { ds.color = it }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = result
        if (linkClickEnabled && result.getSpans(0, result.length, ClickableSpan::class.java).isNotEmpty()) {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun trimTrailingWhitespace(text: CharSequence): CharSequence {
        var end = text.length
        while (end > 0 && text[end - 1].isWhitespace()) end--
        return text.subSequence(0, end)
    }
}
