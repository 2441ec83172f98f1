package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/**
 * The model of a [TextComponent]: its text (plain or HTML), [style], an optional colour that wins
 * over the style's, a line limit and the spinner shown while busy. A semantic style and colour, when
 * given, replace the classic ones in the dark (semantic) theme.
 */
open class TextModel : BaseComponentModel<TextModel>() {

    var text: MNString = MNString.EMPTY
    var isHtmlText: Boolean = false
    var isHtmlLinkClickEnabled: Boolean = true
    var useThemeForLinks: Boolean = true
    var isAutosizeEnabled: Boolean = false
    @set:JvmName("assignMaxLines")
    var maxLines: Int = 0
    var spinnerSize: Int = 24
    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
    var coachMark: Boolean = false
    var style: TextStyle = TextStyle.values().first()
    var overrideTextColor: MNColor? = null

    fun hasText(): Boolean = !text.isEmpty()

    fun hasMaxLines(): Boolean = maxLines > 0

    /** Most lines the text wraps to; 0 for no limit. */
    fun setMaxLines(lines: Int): TextModel = apply { maxLines = lines }

    fun hasCoachMark(): Boolean = coachMark

    fun setText(text: String?): TextModel = apply { this.text = MNString.fromString(text); isHtmlText = false }

    fun setText(@StringRes id: Int): TextModel = apply { text = MNString.fromStringRes(id); isHtmlText = false }

    /** Stores [text] as HTML: tags are drawn and links are tappable. */
    fun setTextAsHtml(text: MNString): TextModel = apply { this.text = text; isHtmlText = true }

    fun setTextAsHtml(text: String?): TextModel = setTextAsHtml(MNString.fromString(text))

    /** The text when it is HTML (null when it is plain); assigning it is [setTextAsHtml]. */
    var textAsHtml: MNString?
        get() = if (isHtmlText) text else null
        @JvmName("assignTextAsHtml") set(value) { setTextAsHtml(value ?: MNString.EMPTY) }

    fun setStyle(style: TextStyle): TextModel = apply { this.style = style }

    fun setStyle(style: TextStyle, overrideTextColor: MNColor?): TextModel = apply {
        this.style = style
        this.overrideTextColor = overrideTextColor
    }

    /** [lightColor] in the classic theme, [darkColor] in the semantic one. */
    fun setStyle(style: TextStyle, lightColor: MNColor, darkColor: MNColor): TextModel =
        setStyle(style, ifDarkLight(lightColor, darkColor))

    /** [style] with its own colour in the classic theme, [darkStyle] in [darkColor] in the semantic one. */
    fun setStyle(style: TextStyle, darkStyle: TextStyle, darkColor: MNColor): TextModel =
        setStyle(ifDarkLight(style, darkStyle), ifDarkLight(null, darkColor))

    /** The classic style and colour, or the semantic ones in the semantic (dark) theme. */
    fun setStyle(style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor): TextModel =
        setStyle(ifDarkLight(style, semanticStyle), ifDarkLight(overrideTextColor, semanticTextColor))

    fun setSpinner(size: Int, color: SpinnerView.Color): TextModel = apply {
        spinnerSize = size
        spinnerColor = color
    }
}
