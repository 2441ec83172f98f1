package com.syrino.android.ui.compose.components.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString

/**
 * A text to show and how: its [color] (unspecified: the theme's text colour), at most [maxLines]
 * lines cut by [overflow], optionally shadowed, struck through, or with links in the theme colour.
 * Callers name the colour color, textColor or colorStyle; the first one given wins.
 */
@Immutable
class TextModel(
    val text: MNString = MNString.EMPTY,
    color: Color = Color.Unspecified,
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip,
    val hasShadow: Boolean = false,
    val isStrikeThrough: Boolean = false,
    val useThemeForLinks: Boolean = false,
    textColor: Color = Color.Unspecified,
    colorStyle: Color = Color.Unspecified,
) {
    val color: Color = color.takeOrElse { textColor.takeOrElse { colorStyle } }

    /** A plain (untranslated) [text], such as a name. */
    constructor(text: String, color: Color = Color.Unspecified) : this(MNString.fromString(text), color)

    /** This model with [text] or [color] replaced. */
    fun copy(text: MNString = this.text, color: Color = this.color): TextModel =
        TextModel(text, color, maxLines, overflow, hasShadow, isStrikeThrough, useThemeForLinks)

    override fun equals(other: Any?): Boolean = other is TextModel && text == other.text &&
        color == other.color && maxLines == other.maxLines && overflow == other.overflow &&
        hasShadow == other.hasShadow && isStrikeThrough == other.isStrikeThrough &&
        useThemeForLinks == other.useThemeForLinks

    override fun hashCode(): Int = (text.hashCode() * 31 + color.hashCode()) * 31 + maxLines

    override fun toString(): String = "TextModel(text=$text, color=$color)"
}
