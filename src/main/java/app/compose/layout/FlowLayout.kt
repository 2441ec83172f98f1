@file:JvmName("FlowLayoutKt")
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.compose.layout

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Foundation's FlowRow in the shape compiled Java callers use (modifier, arrangements, the most
 * items in a row, the most lines, an overflow slot and the content as a composable lambda object),
 * laid out by the library's FlowRow. The overflow slot is not used: rows past [maxLines] are left
 * out.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun FlowRow(
    modifier: Modifier? = Modifier,
    horizontalArrangement: androidx.compose.foundation.layout.Arrangement.Horizontal,
    verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    maxLines: Int = Int.MAX_VALUE,
    overflow: Any? = null,
    content: Any?,
) = androidx.compose.foundation.layout.FlowRow(
    modifier ?: Modifier,
    horizontalArrangement,
    verticalArrangement,
    maxItemsInEachRow = maxItemsInEachRow,
    maxLines = maxLines,
    // A compiled composable lambda implements every FunctionN, so a Kotlin cast to a function
    // type (which checks the arity) refuses it: it is called through its own interface instead.
    content = {
        if (content is androidx.compose.runtime.internal.ComposableLambda) content.invoke(this, androidx.compose.runtime.currentComposer, 0)
        else (content as Function3<Any?, androidx.compose.runtime.Composer, Int, Any?>).invoke(this, androidx.compose.runtime.currentComposer, 0)
    },
)

/** Foundation's Arrangement under the member names compiled Java callers use. */
object Arrangement {
    /** Library `spacedBy-0680j_4`: items [space] dp apart. */
    fun spacedBy_0680j_4(space: Float): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.spacedBy(Dp(space))
}
