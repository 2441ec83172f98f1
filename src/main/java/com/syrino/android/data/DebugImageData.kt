package com.syrino.android.data

/** Images for previews and debug screens, which have no member data to show. */
object DebugImageData {
    /** A placeholder picture [size] pixels wide and high. */
    @JvmStatic
    fun getPlaceholderImage(size: Int): String = "https://picsum.photos/$size/$size"
}
