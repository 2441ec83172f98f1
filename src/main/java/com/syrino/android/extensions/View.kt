package com.syrino.android.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.ThemeColors
import androidx.compose.ui.graphics.toArgb
import kotlin.reflect.KClass

/** Shows this view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Shows this view when [show], else hides it and frees its space. */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** Hides this view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Hides this view but keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** True when this view is shown (VISIBLE). */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Shows this view and runs [action] on it when [show] holds; otherwise hides it (GONE). */
fun <T : View> T.toggleVisibilityWithAction(show: Boolean, action: (T) -> Any?) {
    if (show) {
        visible()
        action(this)
    } else {
        gone()
    }
}

/** True when this is an instance of [type]. */
fun Any?.isInstanceOf(type: KClass<*>): Boolean = type.isInstance(this)

/** The inflater of this view's context. */
val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

private fun View.pixels(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

/** Sets the given margins in pixels; null keeps a side's margin. Needs margin layout params. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

/** Sets the given margins from dimension resources; null keeps a side's margin. */
fun View.setMarginsRes(
    @DimenRes left: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes right: Int? = null,
    @DimenRes bottom: Int? = null,
    @DimenRes start: Int? = null,
    @DimenRes end: Int? = null,
) = setMargins((left ?: start)?.let { pixels(it) }, top?.let { pixels(it) }, (right ?: end)?.let { pixels(it) }, bottom?.let { pixels(it) })

/** Sets the given paddings from dimension resources; null keeps a side's padding. */
fun View.alterPaddingRes(
    @DimenRes left: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes right: Int? = null,
    @DimenRes bottom: Int? = null,
) = setPadding(
    left?.let { pixels(it) } ?: paddingLeft,
    top?.let { pixels(it) } ?: paddingTop,
    right?.let { pixels(it) } ?: paddingRight,
    bottom?.let { pixels(it) } ?: paddingBottom,
)

private fun View.updateLayoutParams(block: (ViewGroup.LayoutParams) -> Unit) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    block(params)
    layoutParams = params
}

/** Sets the layout height in pixels (or MATCH_PARENT / WRAP_CONTENT). */
fun View.setLayoutParamsHeight(height: Int) = updateLayoutParams { it.height = height }

/** Sets the layout width in pixels (or MATCH_PARENT / WRAP_CONTENT). */
fun View.setLayoutParamsWidth(width: Int) = updateLayoutParams { it.width = width }

/** Sets the weight of this view inside a LinearLayout; other parents ignore it. */
fun View.setLayoutParamsWeight(weight: Float) = updateLayoutParams { (it as? LinearLayout.LayoutParams)?.weight = weight }

/** Sets the layout height, and the width when given, from dimension resources; null keeps them. */
fun View.updateDimensionsRes(@DimenRes heightRes: Int?, @DimenRes widthRes: Int? = null) = updateLayoutParams {
    heightRes?.let { res -> it.height = pixels(res) }
    widthRes?.let { res -> it.width = pixels(res) }
}

/** Paints the background with [color], resolved against this view. */
fun View.setBackgroundColor(color: MNColor) = setBackgroundColor(color.get(context))

/** Paints the background with the colour resource [colorRes]. */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(context.getColor(colorRes))

/** Tints this image with the colour resource [colorRes]. */
fun ImageView.paint(@ColorRes colorRes: Int) = paintColor(context.getColor(colorRes))

/** Tints this image with [color]. */
fun ImageView.paintColor(@ColorInt color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

/** Tints this image with [color], resolved against this view. */
fun ImageView.paintColor(color: MNColor) = paintColor(color.get(context))

/** Shows links in this text in the brand link colour of [themeColors]. */
fun TextView.setThemeForLinks(themeColors: ThemeColors) {
    setLinkTextColor(themeColors.linkColor.toArgb())
}

/**
 * Lets the text shrink to fit its box when [enabled] (uniform autosizing between 10sp and the
 * current size), or keeps the set size.
 */
fun TextView.enableAutosizing(enabled: Boolean) {
    if (enabled) {
        val max = (textSize / resources.displayMetrics.scaledDensity).toInt().coerceAtLeast(11)
        setAutoSizeTextTypeUniformWithConfiguration(10, max, 1, TypedValue.COMPLEX_UNIT_SP)
    } else {
        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
    }
}

/** Tints [drawable] with [color]; a null drawable is left alone. */
internal fun tintDrawable(drawable: Drawable?, @ColorInt color: Int) {
    drawable?.mutate()?.setTint(color)
}
