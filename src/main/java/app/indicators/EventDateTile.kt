package app.indicators

import com.syrino.android.data.models.Event
import com.syrino.android.ui.views.DateTileModel
import java.text.SimpleDateFormat
import java.util.Locale

/** The date tile of this event's start ([useStart]) or end, in the device's time zone. */
fun Event.getDateTileModel(useStart: Boolean): DateTileModel {
    val date = if (useStart) eventStart else eventEnd
    return DateTileModel(
        SimpleDateFormat("MMM", Locale.getDefault()).format(date).uppercase(Locale.getDefault()),
        SimpleDateFormat("d", Locale.getDefault()).format(date),
    )
}
