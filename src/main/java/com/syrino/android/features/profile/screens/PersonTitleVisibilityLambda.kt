/*
 * Shows the person's title and avatar in a collapsing toolbar row, sliding it in and out
 * vertically as the visible flag flips. Nothing is shown unless the person state is a success.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState

class PersonTitleVisibilityLambda(
    val personState: PersonState,
    val visible: Boolean,
    val toolbarState: CollapsingToolbarState,
)  {
    @Composable
    operator fun invoke(scope: RowScope) {
        val successState = personState as? PersonState.Success
        if (successState != null) {
            AnimatedVisibility(
                visible = visible,
                enter = slideInVertically(initialOffsetY = remember { { fullHeight: Int -> fullHeight } }),
                exit = slideOutVertically(targetOffsetY = remember { { fullHeight: Int -> fullHeight } })
            ) {
                with(TitleAvatarRenderer(successState, toolbarState)) { invoke() }
            }
        }
    }
}
