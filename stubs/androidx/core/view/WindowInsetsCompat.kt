// Stand-in for androidx.core.view.WindowInsetsCompat (AndroidX Core, Google's repository only):
// the platform WindowInsets seen through the compat API.
package androidx.core.view

import android.view.WindowInsets
import androidx.core.graphics.Insets

/** The window insets of a view (system bars, keyboard…), read from the platform's [WindowInsets]. */
class WindowInsetsCompat private constructor(private val insets: WindowInsets) {

    /** Whether the inset areas of [typeMask] (e.g. [Type.ime]) are shown. */
    fun isVisible(typeMask: Int): Boolean = insets.isVisible(typeMask)

    /** The sizes of the inset areas of [typeMask]. */
    fun getInsets(typeMask: Int): Insets = Insets.toCompatInsets(insets.getInsets(typeMask))

    fun toWindowInsets(): WindowInsets = insets

    /** The kinds of insets, as the platform's [WindowInsets.Type] masks. */
    object Type {
        @JvmStatic fun ime(): Int = WindowInsets.Type.ime()
        @JvmStatic fun systemBars(): Int = WindowInsets.Type.systemBars()
        @JvmStatic fun statusBars(): Int = WindowInsets.Type.statusBars()
        @JvmStatic fun navigationBars(): Int = WindowInsets.Type.navigationBars()
    }

    companion object {
        @JvmStatic
        fun toWindowInsetsCompat(insets: WindowInsets): WindowInsetsCompat = WindowInsetsCompat(insets)
    }
}
