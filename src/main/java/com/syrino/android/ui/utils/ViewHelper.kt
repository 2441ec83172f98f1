package com.syrino.android.ui.utils

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes

/**
 * Small helpers on plain views: showing and hiding several at once, click and context-menu
 * listeners, and margins / paddings changed side by side (a null side keeps its value).
 */
object ViewHelper {

    @JvmStatic
    fun showViews(vararg views: View?) = views.forEach { it?.visibility = View.VISIBLE }

    /** Makes [views] invisible: they keep their space. */
    @JvmStatic
    fun hideViews(vararg views: View?) = views.forEach { it?.visibility = View.INVISIBLE }

    /** Makes [views] gone: they take no space. */
    @JvmStatic
    fun removeViews(vararg views: View?) = views.forEach { it?.visibility = View.GONE }

    /** Shows [views] when [show], else makes them gone. */
    @JvmStatic
    fun toggleViews(show: Boolean, vararg views: View?) = if (show) showViews(*views) else removeViews(*views)

    @JvmStatic
    fun isViewVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    @JvmStatic
    fun setOnClickToViews(listener: View.OnClickListener?, vararg views: View?) =
        views.forEach { it?.setOnClickListener(listener) }

    @JvmStatic
    fun setOnCreateContextMenuToViews(listener: View.OnCreateContextMenuListener?, vararg views: View?) =
        views.forEach { it?.setOnCreateContextMenuListener(listener) }

    /** Sets the margins given in pixels. */
    @JvmStatic
    fun alterMargins(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?) {
        val params = marginParams(view)
        left?.let { params.leftMargin = it }
        top?.let { params.topMargin = it }
        right?.let { params.rightMargin = it }
        bottom?.let { params.bottomMargin = it }
        view.layoutParams = params
    }

    /** Sets the margins given as dimension resources. */
    @JvmStatic
    fun alterMarginsRes(view: View, @DimenRes left: Int?, @DimenRes top: Int?, @DimenRes right: Int?, @DimenRes bottom: Int?) =
        alterMargins(view, px(view, left), px(view, top), px(view, right), px(view, bottom))

    /** Adds the given pixels to the current margins. */
    @JvmStatic
    fun incrementMargins(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?) {
        val params = marginParams(view)
        alterMargins(
            view,
            left?.let { params.leftMargin + it },
            top?.let { params.topMargin + it },
            right?.let { params.rightMargin + it },
            bottom?.let { params.bottomMargin + it },
        )
    }

    /** Sets the paddings given as dimension resources. */
    @JvmStatic
    fun alterPaddingRes(view: View, @DimenRes left: Int?, @DimenRes top: Int?, @DimenRes right: Int?, @DimenRes bottom: Int?) =
        view.setPadding(
            px(view, left) ?: view.paddingLeft,
            px(view, top) ?: view.paddingTop,
            px(view, right) ?: view.paddingRight,
            px(view, bottom) ?: view.paddingBottom,
        )

    @JvmStatic
    fun alterPaddingAllRes(view: View, @DimenRes all: Int) = alterPaddingRes(view, all, all, all, all)

    /** Full screen: hides the status and navigation bars. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun hideSystemUi(view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun showSystemUi(view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun px(view: View, @DimenRes res: Int?): Int? =
        res?.let { if (it == 0) 0 else view.resources.getDimensionPixelSize(it) }

    private fun marginParams(view: View): ViewGroup.MarginLayoutParams =
        when (val params = view.layoutParams) {
            is ViewGroup.MarginLayoutParams -> params
            null -> ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> ViewGroup.MarginLayoutParams(params)
        }
}
