package com.syrino.android.data.constants

/**
 * The app font's weights. Each one's font file is assets/fonts/<name>.ttf; [weight] is the CSS
 * and Compose weight (100..900).
 */
enum class FontWeights(val weight: Int) {
    Regular(400),
    Medium(500),
    SemiBold(600),
    Bold(700),
    ExtraBold(800);

    /** The font file of this weight in the assets. */
    val assetPath: String get() = "fonts/$name.ttf"

    companion object {
        /** The closest weight to [weight], for styles given as numbers. */
        @JvmStatic
        fun closestTo(weight: Int): FontWeights = entries.minBy { kotlin.math.abs(it.weight - weight) }
    }
}
