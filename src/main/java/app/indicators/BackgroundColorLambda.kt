/*
 * A single Function1 whose meaning depends on type. The stored integer is used as a semantic
 * background colour with a test tag, an indicator count, an image resource, a tip's string
 * resource or an addend. Callers must pass an argument of the type the chosen branch casts to, or
 * a ClassCastException follows.
 */
package app.indicators

import android.view.View
import android.widget.ImageView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton

class BackgroundColorLambda(
  val backgroundColor: Int,
  val type: Int,
) : Function1<Any?, Any> {

  override fun invoke(p1: Any?): Any {
    return when (type) {
      1 -> {
        (p1 as SemanticsPropertyReceiver).apply {
          testTag = "Clickable Row"
          semanticBackgroundColor = backgroundColor
        }
        // Semantics branches return Unit because invoke must return Any.
        Unit
      }
      2 -> {
        (p1 as SemanticsPropertyReceiver).apply {
          testTag = "Navigation Header"
          semanticBackgroundColor = backgroundColor
        }
        Unit
      }
      3 -> {
        (p1 as SemanticsPropertyReceiver).apply {
          testTag = "Number Activity Indicator"
          semanticBackgroundColor = backgroundColor
        }
        Unit
      }
      // Returns a copy with count replaced; the passed Indicators is not changed.
      0 -> (p1 as Indicators).copy(count = backgroundColor)
      4 -> (p1 as ImageView).setImageResource(backgroundColor)
      5 -> {
        (p1 as SemanticsPropertyReceiver).apply {
          semanticBackgroundColor = backgroundColor
        }
        Unit
      }
      6 -> {
        TipWithButton.create(
          MNString.fromStringRes(backgroundColor),
          TipTarget.fromView(p1 as View)
        ).show()
        Unit
      }
      // Adds the stored value to an Int argument: stored 3 and argument 4 give 7.
      7 -> backgroundColor + (p1 as Int)
      else -> backgroundColor + (p1 as Int)
    }
  }
}
