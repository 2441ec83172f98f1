/*
 * Applies a stored Boolean by type. Types 0 to 2 return an Indicators copy with visible, enabled
 * or highlighted set. Any other type tags a semantics node as a row and sets its selected state.
 */
package app.indicators

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.testTag
import com.syrino.android.features.indicators.api.Indicators

class IndicatorFlagUpdater(
  val flag: Boolean,
  val type: Int,
) : Function1<Any?, Any> {

  override fun invoke(p1: Any?): Any {
    return when (type) {
      // The argument is not modified; callers must use the returned copy.
      0 -> (p1 as Indicators).copy(visible = flag)
      1 -> (p1 as Indicators).copy(enabled = flag)
      2 -> (p1 as Indicators).copy(highlighted = flag)
      else -> {
        (p1 as SemanticsPropertyReceiver).apply {
          testTag = "Selectable Row"
          selected = flag
        }
        Unit
      }
    }
  }
}
