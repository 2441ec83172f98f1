package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.syrino.android.app.models.strings.MNString

/**
 * A size in pixels that is resolved against a Context only when it is used: a dimension
 * resource, a fixed pixel value, or one of the layout-parameter sizes ([MATCH_PARENT],
 * [WRAP_CONTENT]).
 */
abstract class MNDimen {

    /** The size in pixels (or the layout-parameter constant) in the given context. */
    abstract fun get(context: Context): Int

    /** The size resolved against a Context, Fragment or View; other holders use the application context. */
    fun get(source: Any?): Int = get(MNString.contextOf(source))

    private data class Resource(@DimenRes val id: Int) : MNDimen() {
        override fun get(context: Context): Int = context.resources.getDimensionPixelSize(id)
    }

    private data class Pixels(val pixels: Int) : MNDimen() {
        override fun get(context: Context): Int = pixels
    }

    companion object {
        /** Fills the parent (ViewGroup.LayoutParams.MATCH_PARENT). */
        @JvmField val MATCH_PARENT: MNDimen = Pixels(ViewGroup.LayoutParams.MATCH_PARENT)

        /** Wraps the content (ViewGroup.LayoutParams.WRAP_CONTENT). */
        @JvmField val WRAP_CONTENT: MNDimen = Pixels(ViewGroup.LayoutParams.WRAP_CONTENT)

        /** A dimension resource, in pixels. */
        @JvmStatic fun fromDimensionRes(@DimenRes id: Int): MNDimen = Resource(id)

        /** A fixed size in pixels. */
        @JvmStatic fun fromPixels(pixels: Int): MNDimen = Pixels(pixels)
    }
}
