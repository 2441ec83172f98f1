/*
 * For types 0 and 1, returns a copy of the passed Indicators with its event replaced. Any other
 * type fills a DateTileView from the event's date tile model.
 */
package app.indicators

import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.ui.views.DateTileView

class EventIndicatorUpdater(
  val event: Event,
  val type: Int,
) : Function1<Any?, Any> {

  override fun invoke(p1: Any?): Any {
    return when (type) {
      0 -> (p1 as Indicators).copy(event = event)
      1 -> (p1 as Indicators).copy(event = event)
      else -> (p1 as DateTileView).populateFromModel(event.getDateTileModel(true))
    }
  }
}
