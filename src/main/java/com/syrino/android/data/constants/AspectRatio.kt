package com.syrino.android.data.constants

/** Width divided by height of an image box. */
enum class AspectRatio(val ratio: Float) {
    SQUARE(1f),
    STANDARD(4f / 3f),
    WIDE(16f / 9f),
    ULTRA_WIDE(3f)
}
