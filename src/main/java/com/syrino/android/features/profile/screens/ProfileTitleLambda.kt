/*
 * Renders the profile title bar from the collapsing toolbar's progress, the person state and the
 * follow state. Each composition derives one visibility flag from the progress. It animates the
 * background color from that flag and passes the same flag to the visibility slot, so the
 * background and title change together.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

class ProfileTitleLambda(
    val toolbarState: CollapsingToolbarState,
    val personState: PersonState,
    val followState: FollowButtonState,
) {
    @Composable
    operator fun invoke() {
        // The threshold is strict: a progress of 0.03 shows the title, while 0.05 or above hides
        // it.
        val titleIsVisible = toolbarState.progress < 0.05f

        // Animating instead of switching fades between the theme color and transparent whenever
        // the threshold is crossed.
        val titleColor by animateColorAsState(
            targetValue = if (titleIsVisible) MNTheme.colors.fillOnImageEmphasis else Color.Transparent,
            label = "Title background",
        )
        // The title model stays transparent; the visible background comes only from the animated
        // modifier, and zIndex 3 draws the bar above lower-indexed siblings.
        TitleComponent(
            model = TitleModel(
                colorStyle = ColorStyle.TRANSPARENT,
            ),
            modifier = Modifier
                .background(titleColor)
                .zIndex(3f),
            { PersonTitleLeadingLambda()() },
            visibility = { PersonTitleVisibilityLambda(
                personState = personState,
                visible = titleIsVisible,
                toolbarState = toolbarState,
            )(this) },
            content = { PersonActionButtonsLambda(personState, followState)(this) },
        )
    }
}
