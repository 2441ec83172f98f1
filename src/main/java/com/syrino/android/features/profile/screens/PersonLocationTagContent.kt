/*
 * Renders a person's location as a large tag whose icon shows whether the location is guessed.
 * Only for a guessed location, a small tertiary-coloured note follows the tag. The icon and the
 * note both follow person.isLocationGuessed, while the click action comes from personState.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class PersonLocationTagContent(
    private val person: Person,
    private val personState: PersonState.Success,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TagComponent(
            model = TagModel(
                size = TagSize.Large,
                image = if (person.isLocationGuessed) {
                    ImageResourceId(R.drawable.poll_question_circle_16, contentDescription = MNString.EMPTY)
                } else {
                    ImageResourceId(R.drawable.location_fill_16, contentDescription = MNString.EMPTY)
                },
                text = person.location.toMNString(),
            ),
            itemCallback = remember(personState) {
                // Keyed on personState, so recomposition reuses the same action until the state
                // object changes.
                EditClickAction(personState, 3)
            },
        )
        if (person.isLocationGuessed) {
            // The note sits under the tag with a spacing050 top padding.
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.guessed_location_info),
                    textColor = MNTheme.colors.textTertiary,
                ),
                MNTheme.newTypography.labelSmall,
                modifier = Modifier.padding(top = MNTheme.spaces.spacing050)
            )
        }
    }
}
