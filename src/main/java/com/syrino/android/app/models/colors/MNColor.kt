package com.syrino.android.app.models.colors

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * A colour that is resolved against a Context only when it is used: a colour resource, a fixed
 * ARGB value, or none at all ([EMPTY], which resolves to transparent).
 */
abstract class MNColor {

    /** The ARGB colour in the given context. */
    @ColorInt
    abstract fun get(context: Context): Int

    /** The ARGB colour resolved against a Context, Fragment or View; other holders use the application context. */
    @ColorInt
    fun get(source: Any?): Int = get(MNString.contextOf(source))

    /** True for [EMPTY], the "no colour" value. */
    open fun isEmpty(): Boolean = false

    //region Disabled colour
    /** This colour as shown on a disabled control: the same colour at [DISABLED_ALPHA] of its opacity. */
    fun toDisabledColor(): MNColor = Disabled(this)

    private data class Disabled(val source: MNColor) : MNColor() {
        override fun get(context: Context): Int {
            val color = source.get(context)
            return Color.argb((Color.alpha(color) * DISABLED_ALPHA).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        }
        override fun isEmpty(): Boolean = source.isEmpty()
    }
    //endregion

    private data class Resource(@ColorRes val id: Int) : MNColor() {
        override fun get(context: Context): Int = context.getColor(id)
    }

    private data class Value(@ColorInt val color: Int) : MNColor() {
        override fun get(context: Context): Int = color
    }

    private object Empty : MNColor() {
        override fun get(context: Context): Int = Color.TRANSPARENT
        override fun isEmpty(): Boolean = true
    }

    companion object {
        /** Opacity factor of [toDisabledColor]. */
        const val DISABLED_ALPHA = 0.4f

        /** No colour: callers keep their own default. */
        @JvmField val EMPTY: MNColor = Empty

        /** A colour resource. */
        @JvmStatic fun fromColorRes(@ColorRes id: Int): MNColor = Resource(id)

        /** A fixed ARGB value. */
        @JvmStatic fun fromColorInt(@ColorInt color: Int): MNColor = Value(color)

        /** A "#RRGGBB" or "#AARRGGBB" string; a blank or malformed one gives [EMPTY]. */
        @JvmStatic fun fromString(hex: String?): MNColor {
            if (hex.isNullOrBlank()) return EMPTY
            val text = hex.trim().let { if (it.startsWith("#")) it else "#$it" }
            return runCatching { Value(Color.parseColor(text)) }.getOrDefault(EMPTY)
        }

        @JvmField val white: MNColor = Resource(R.color.white)
        @JvmField val black: MNColor = Resource(R.color.black)
        @JvmField val black_alpha0: MNColor = Resource(R.color.black_alpha0)
        @JvmField val white_alpha15: MNColor = Resource(R.color.white_alpha15)
        @JvmField val white_alpha20: MNColor = Resource(R.color.white_alpha20)
        @JvmField val grey_1: MNColor = Resource(R.color.grey_1)
        @JvmField val grey_2: MNColor = Resource(R.color.grey_2)
        @JvmField val grey_3: MNColor = Resource(R.color.grey_3)
        @JvmField val grey_4: MNColor = Resource(R.color.grey_4)
        @JvmField val grey_5: MNColor = Resource(R.color.grey_5)
        @JvmField val grey_6: MNColor = Resource(R.color.grey_6)
        @JvmField val grey_7: MNColor = Resource(R.color.grey_7)
        @JvmField val grey_8: MNColor = Resource(R.color.grey_8)
        @JvmField val color_5: MNColor = Resource(R.color.color_5)
        @JvmField val color_12: MNColor = Resource(R.color.color_12)
        @JvmField val color_17: MNColor = Resource(R.color.color_17)
        @JvmField val semantic_placeholder: MNColor = Resource(R.color.semantic_placeholder)
        @JvmField val textPrimaryColor: MNColor = Resource(R.color.text_primary)
        @JvmField val textSecondaryColor: MNColor = Resource(R.color.text_secondary)
        @JvmField val textTertiaryColor: MNColor = Resource(R.color.text_tertiary)
        @JvmField val textInvertedColor: MNColor = Resource(R.color.text_inverted)
        @JvmField val textWarningColor: MNColor = Resource(R.color.text_warning)
        @JvmField val textCautionColor: MNColor = Resource(R.color.text_caution)
        @JvmField val iconMutedColor: MNColor = Resource(R.color.icon_muted)
        @JvmField val iconSuccessColor: MNColor = Resource(R.color.icon_success)
        @JvmField val successDarkColor: MNColor = Resource(R.color.success_dark)
        @JvmField val borderColor: MNColor = Resource(R.color.border)
        @JvmField val surfaceColor: MNColor = Resource(R.color.surface)
        @JvmField val fillColor: MNColor = Resource(R.color.fill)
    }
}
