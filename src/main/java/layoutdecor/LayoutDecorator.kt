package layoutdecor

import androidx.compose.runtime.Composable

/**
 * Wraps one layout's content (a section, a list) in what surrounds it (padding, a card, a header);
 * each layout supplies its own decoration.
 */
fun interface LayoutDecorator {
    /** Shows [content] inside this decoration. */
    @Composable
    fun Decoration(content: @Composable () -> Unit)
}
