package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.PersonState
import app.compose.lambda.AboutMeContent
import kotlin.text.isBlank

/**
 * Supplemental profile data. Includes:
 * - Badges
 * - About Me (introduction), when it is not blank
 * - Location, when [showLocation] is set
 * - Links
 */
class SupplementalDataSection(
    private val personState: PersonState.Success,
    private val person: Person,
    private val showLocation: Boolean,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Calls render in column order: badges first, links last. Both are always shown, whatever
        // showLocation is.
        CustomFields(personState)

        // isBlank also treats a whitespace-only introduction as empty, so the About Me header
        // never appears without text.
        if (!person.introduction.isBlank()) {
            HeaderText(
                text = MNString.fromStringRes(R.string.about_me),
                content = AboutMeContent(person, 10)
            )
        }

        // Location is shown only when the caller sets showLocation. The tag class is called from a
        // composable lambda: compiled, it lacks the Function2 bridge that a ComposableLambda calls.
        if (showLocation) {
            HeaderText(
                text = MNString.fromStringRes(R.string.location),
                content = PersonLocationTagContent(
                    person = person,
                    personState = personState
                ).let { tag -> @Composable { tag.invoke() } }
            )
        }

        PersonalLinks(person = person)
    }
}
