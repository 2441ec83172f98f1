// Stand-in for androidx.core.graphics.Insets (AndroidX Core, Google's repository only): four
// edge sizes in pixels.
package androidx.core.graphics

/** Sizes of the four edges, in pixels. */
data class Insets(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
    companion object {
        @JvmField
        val NONE = Insets(0, 0, 0, 0)

        @JvmStatic
        fun of(left: Int, top: Int, right: Int, bottom: Int): Insets =
            if (left == 0 && top == 0 && right == 0 && bottom == 0) NONE else Insets(left, top, right, bottom)

        @JvmStatic
        fun toCompatInsets(insets: android.graphics.Insets): Insets = of(insets.left, insets.top, insets.right, insets.bottom)
    }
}
