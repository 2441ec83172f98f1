/*
 * Draws a compact event summary in Compose: a tinted, rounded row with a date block on the left
 * and the title, start time and RSVP answer stacked on the right. The one-argument form only reads
 * the event's start, answer, timezone choice and title and passes them on. The form that takes
 * these parts does the layout, so callers without an Event can draw the same card.
 */
package com.syrino.android.features.events.components.minieventcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A small card of [event]: its date block, title, start time and the member's RSVP. */
@Composable
fun MiniEventCardComponent(event: Event, modifier: Modifier = Modifier) {
    MiniEventCardComponent(event.eventStart, event.response, event.shouldShowTimezone(), event.title, modifier)
}

/**
 * The card from its parts: the month and day of [eventStart] beside [title], the start time
 * (with the zone named when [showTimezone]) and [response] unless the member has not answered.
 */
@Composable
fun MiniEventCardComponent(
    eventStart: Date,
    response: RsvpResponse,
    showTimezone: Boolean,
    title: String,
    modifier: Modifier = Modifier
) {
    // All three strings use the default locale and the formatter's default time zone. Kotlin's
    // uppercase() is locale-independent, so an abbreviated month such as "Mar" becomes "MAR".
    val month = SimpleDateFormat("MMM", Locale.getDefault()).format(eventStart).uppercase()
    val day = SimpleDateFormat("d", Locale.getDefault()).format(eventStart)
    // A start at 21:05 shows "9:05 PM". The zone's short name is appended only when showTimezone
    // is set.
    val time = SimpleDateFormat(if (showTimezone) "h:mm a z" else "h:mm a", Locale.getDefault()).format(eventStart)
    Row(
        modifier = modifier
            .background(MNTheme.colors.fillSecondary, MNTheme.shapes.small)
            .padding(MNTheme.spaces.spacing100),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The month sits centered above the day, which is bold and larger.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(month, style = MNTheme.typography.textStyle5, color = MNTheme.colors.textSecondary)
            Text(day, style = MNTheme.typography.textStyle3, fontWeight = FontWeight.Bold, color = MNTheme.colors.textPrimary)
        }
        Column {
            // A long title wraps to at most two lines.
            Text(title, style = MNTheme.typography.textStyle3, color = MNTheme.colors.textPrimary, maxLines = 2)
            Text(time, style = MNTheme.typography.textStyle5, color = MNTheme.colors.textSecondary)
            // NONE maps to null, so a member who has not answered gets no third line rather than
            // an empty one.
            val answer = when (response) {
                RsvpResponse.YES -> stringResource(R.string.going)
                RsvpResponse.MAYBE -> stringResource(R.string.maybe)
                RsvpResponse.NO -> stringResource(R.string.not_going)
                RsvpResponse.NONE -> null
            }
            if (answer != null) {
                Text(answer, style = MNTheme.typography.textStyle5, color = MNTheme.colors.textSecondary)
            }
        }
    }
}
