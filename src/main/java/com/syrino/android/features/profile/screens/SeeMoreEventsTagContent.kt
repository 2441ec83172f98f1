/*
 * Renders a large see-more tag when the person has more than three events. Its click goes to
 * PersonActionHandler with kind 3.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize

@Composable
fun SeeMoreEventsTagContent(person: Person) {
    // Three matches the number of tags EventsSectionContent shows, so with exactly three events
    // nothing is hidden and no tag appears.
    if (person.eventsList.size > 3) {
        TagComponent(
            TagModel(
                size = TagSize.Large,
                text = MNString.fromStringRes(R.string.see_more)
            ),
            onClick = PersonActionHandler(person, 3)
        )
    }
}
