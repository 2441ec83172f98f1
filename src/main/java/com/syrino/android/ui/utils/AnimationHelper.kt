package com.syrino.android.ui.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

/**
 * View animations used across screens: fades, a slide from an animation resource, and the
 * "sunk edge" look of a list whose last card is cut off.
 */
object AnimationHelper {

    /** Length of a fade, in milliseconds. */
    const val FADE_DURATION_MS = 250L

    /** Elevation that lifts a view off a sunk edge, in pixels per density unit. */
    private const val SUNK_EDGE_ELEVATION_DP = 4f

    /** Makes [views] fully transparent so that a later [fadeIn] starts from nothing. */
    @JvmStatic
    fun fadeInSetup(vararg views: View?) {
        views.forEach { it?.animate()?.cancel(); it?.alpha = 0f }
    }

    /** Shows [views] and fades them to fully opaque. */
    @JvmStatic
    fun fadeIn(vararg views: View?) {
        views.filterNotNull().forEach { view ->
            view.animate().cancel()
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
        }
    }

    /** Fades [views] out, then makes them gone. */
    @JvmStatic
    fun fadeOut(vararg views: View?) {
        views.filterNotNull().forEach { view ->
            view.animate().cancel()
            view.animate().alpha(0f).setDuration(FADE_DURATION_MS)
                .withEndAction { view.visibility = View.GONE }
                .start()
        }
    }

    /**
     * Runs the animation resource [animRes] on [view] over [durationMs], then [onEnd]. The view is
     * shown when the animation starts.
     */
    @JvmStatic
    fun runAnimation(view: View, onEnd: MNAction?, @AnimRes animRes: Int, durationMs: Long) {
        val animation = AnimationUtils.loadAnimation(view.context, animRes)
        animation.duration = durationMs
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                MNCallback.safeInvoke(onEnd)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        view.startAnimation(animation)
    }

    /**
     * Gives [view] the sunk look (flat, pressed into the background) when [sunk], else lifts it back
     * to its raised elevation.
     */
    @JvmStatic
    fun applySunkEdge(view: View, sunk: Boolean) {
        val density = view.resources.displayMetrics.density
        view.elevation = if (sunk) 0f else SUNK_EDGE_ELEVATION_DP * density
        view.translationZ = 0f
    }

    /**
     * Sinks the edges of the horizontal list [list] when [isAtEnd] (its last page is shown): its items
     * lie flat at the ends, so the row reads as complete; otherwise they stay raised.
     */
    @JvmStatic
    fun sinkingEdges(list: View, isAtEnd: Boolean) {
        if (list is android.view.ViewGroup) {
            list.clipToPadding = !isAtEnd
            for (i in 0 until list.childCount) applySunkEdge(list.getChildAt(i), isAtEnd)
        }
    }
}
