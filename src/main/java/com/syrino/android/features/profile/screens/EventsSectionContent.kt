/*
 * Lists the first three of a person's events as tags under a localized events title, then a
 * see-more slot.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person

@Composable
fun EventsSectionContent(person: Person) {
    FlowRowWithTitle(
        title = MNString.fromStringRes(R.string.events),
        items = person.eventsList.take(3),
        itemContent = { event -> EventTag(event) }
    ) {
        // Placed after the tags; it renders nothing unless the person has more than three events.
        SeeMoreEventsTagContent(person)
    }
}
