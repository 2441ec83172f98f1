package com.syrino.android.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor

/** Tints images, backgrounds and progress bars with colours, resources or MNColors. */
object ColorPainter {

    /** Tints [view]'s image with the colour resource [colorRes]. */
    @JvmStatic
    fun paint(view: ImageView, @ColorRes colorRes: Int) = paintColor(view, view.context.getColor(colorRes))

    /** Tints [view]'s image with [color]. */
    @JvmStatic
    fun paintColor(view: ImageView, @ColorInt color: Int) {
        view.imageTintList = ColorStateList.valueOf(color)
    }

    /** Tints [view]'s image with [color], resolved against the view. */
    @JvmStatic
    fun paintColor(view: ImageView, color: MNColor) = paintColor(view, color.get(view.context))

    /** Tints [drawable] with [color]; a null drawable is left alone. */
    @JvmStatic
    fun paintColor(drawable: Drawable?, @ColorInt color: Int) = tintDrawable(drawable, color)

    /** Tints the drawable shown by [view] with the colour resource [colorRes]. */
    @JvmStatic
    fun paintDrawable(view: ImageView, @ColorRes colorRes: Int) = tintDrawable(view.drawable, view.context.getColor(colorRes))

    /** Tints [view]'s background with the colour resource [colorRes]; without a background one is made. */
    @JvmStatic
    fun paintBackground(view: View, @ColorRes colorRes: Int) = paintBackgroundColor(view, view.context.getColor(colorRes))

    /** Tints [view]'s background with [color], resolved against the view. */
    @JvmStatic
    fun paintBackground(view: View, color: MNColor) = paintBackgroundColor(view, color.get(view.context))

    /** Tints [view]'s background with [color]; without a background a plain one is set. */
    @JvmStatic
    fun paintBackgroundColor(view: View, @ColorInt color: Int) {
        val background = view.background
        if (background == null) view.setBackgroundColor(color) else tintDrawable(background, color)
    }

    /**
     * Gives [view]'s shape background a stroke [widthRes] wide in the colour resource [colorRes];
     * a background that is not a shape is left alone.
     */
    @JvmStatic
    fun paintBackgroundStroke(view: View, @DimenRes widthRes: Int, @ColorRes colorRes: Int) {
        val shape = view.background?.mutate() as? GradientDrawable ?: return
        shape.setStroke(view.resources.getDimensionPixelSize(widthRes), view.context.getColor(colorRes))
    }

    /** Colours [bar]'s spinning indicator with the colour resource [colorRes]. */
    @JvmStatic
    fun paintLoadingProgressBar(bar: ProgressBar, @ColorRes colorRes: Int) {
        bar.indeterminateTintList = ColorStateList.valueOf(bar.context.getColor(colorRes))
    }
}
