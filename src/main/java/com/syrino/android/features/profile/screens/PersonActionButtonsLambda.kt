/*
 * Renders the single action button at the end of a person's profile header row. It shows an edit
 * button for the viewer's own profile and a more-menu button for anyone else. The instance holds
 * the person state and the follow state, and invoking it with a RowScope emits the button into
 * that row. Nothing is emitted until the state is a success.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

class PersonActionButtonsLambda(
    val personState: PersonState,
    val followState: FollowButtonState,
)  {
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            // Any other state, such as loading or failure, makes the as? cast yield null, so the
            // row stays empty.
            val successState = personState as? PersonState.Success
            if (successState != null) {
                val person = successState.person
                Box(
                    modifier = Modifier.padding(end = MNTheme.spaces.spacing150),
                    contentAlignment = Alignment.TopStart,
                ) {
                    if (person.isCurrentUser) {
                        // The click handler is remembered with the whole person state as its key,
                        // so it is rebuilt only when that state changes and not on every
                        // recomposition.
                        IconButtonComponent(IconButtonModel(
                            iconRes = R.drawable.pencil_24,
                            contentDescription = MNString.fromStringRes(R.string.edit_profile),
                            size = IconButtonSize.Small,
                            style = IconButtonStyle.OnImage,
                            onClick = remember(personState) { DismissCallback(personState, 5) },
                        ))
                    } else {
                        // This handler is keyed on both the person and the follow state, so a
                        // change in either one recreates it with the current values.
                        IconButtonComponent(IconButtonModel(
                            iconRes = R.drawable.more_24,
                            contentDescription = MNString.fromStringRes(R.string.open_more_menu),
                            size = IconButtonSize.Small,
                            style = IconButtonStyle.OnImage,
                            onClick = remember(person, followState) { ProfileActionRunner(person, followState, 3) },
                        ))
                    }
                }
            }
        }
    }
}
