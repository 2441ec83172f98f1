/*
 * Shows round avatar images offset along one row and rebuilds them from scratch on every change.
 * Each setter stores its value and calls rebuild, which drops all children and adds one ImageView
 * per item, shifted by its index times a step derived from size, spacing and layout. Later avatars
 * are drawn over earlier ones where they overlap. Setters return the view for chaining, and each
 * call rebuilds once.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.extensions.load

/**
 * Round avatars laid over each other (or side by side, [Layout.HORIZONTAL]), each of a [Size],
 * overlapping by a [Spacing], with an optional white ring ([BorderStyle]).
 */
open class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class Size(val dp: Int) { TINY(16), SMALL(24), MEDIUM(32), LARGE(48), HUGE(80) }
    enum class Spacing(val overlap: Float) { TIGHT(0.5f), MEDIUM(0.3f), LOOSE(0.15f) }
    enum class BorderStyle { NONE, WHITE }
    enum class Layout { STACKED, HORIZONTAL }

    private var avatars: List<Any?> = emptyList()
    private var size = Size.SMALL
    private var spacing = Spacing.MEDIUM
    private var layout = Layout.STACKED
    private var borderStyle = BorderStyle.NONE

    /**
     * The avatars to show, each a URL string, a [Bitmap] or an item with an `avatarUrl` / `url`
     * property.
     */
    fun setAvatars(items: List<Any?>) = apply { avatars = items; rebuild() }

    fun setSize(size: Size) = apply { this.size = size; rebuild() }

    fun setSpacing(spacing: Spacing) = apply { this.spacing = spacing; rebuild() }

    fun setLayout(layout: Layout) = apply { this.layout = layout; rebuild() }

    fun setBorderStyle(style: BorderStyle) = apply { borderStyle = style; rebuild() }

    private fun rebuild() {
        removeAllViews()
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.dp.toFloat(), resources.displayMetrics).toInt()
        // STACKED moves each avatar by its width less the overlap share, so 48 px at MEDIUM (0.3)
        // gives (48 * 0.7).toInt() = 33 px. HORIZONTAL ignores spacing and leaves a gap of a
        // quarter width: 48 + 12 = 60 px.
        val step = if (layout == Layout.HORIZONTAL) px + px / 4 else (px * (1 - spacing.overlap)).toInt()
        avatars.forEachIndexed { index, item ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // With the oval background as the outline source, this clips the picture to a circle.
            image.clipToOutline = true
            image.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.LTGRAY)
                // The ring widens with size and is at least 1 px: 48 px gives 48 / 16 + 1 = 4 px.
                if (borderStyle == BorderStyle.WHITE) setStroke(px / 16 + 1, Color.WHITE)
            }
            when (item) {
                is Bitmap -> image.setImageBitmap(item)
                is String -> image.load(item)
                // A null item keeps only the light grey circle.
                null -> Unit
                else -> image.load(urlOf(item))
            }
            addView(image, LayoutParams(px, px).apply { marginStart = index * step })
        }
    }

    /**
     * Tries the public getters getAvatarUrl, then getUrl. A missing method, a failing call or a
     * non-String result gives null, and the next name is tried.
     */
    private fun urlOf(item: Any): String? = listOf("getAvatarUrl", "getUrl").firstNotNullOfOrNull { name ->
        runCatching { item.javaClass.getMethod(name).invoke(item) as? String }.getOrNull()
    }
}
