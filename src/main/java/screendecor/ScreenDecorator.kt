package screendecor

import androidx.compose.runtime.Composable

/**
 * Wraps a whole screen's content in what surrounds it (top bar, insets, background); each screen
 * style supplies its own decoration.
 */
fun interface ScreenDecorator {
    /** Shows [content] inside this decoration. */
    @Composable
    fun Decoration(content: @Composable () -> Unit)
}
