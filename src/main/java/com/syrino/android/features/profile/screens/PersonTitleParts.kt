/*
 * Builds a small back-arrow icon button, styled to sit on an image and labelled with the go-back
 * string.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

/** The profile title's back button, drawn over the cover image; a tap goes back. */
class PersonTitleLeadingLambda {
    @Composable
    operator fun invoke() {
        // The model is rebuilt on every recomposition, and the tap only forwards to the
        // navigator's back handling.
        IconButtonComponent(IconButtonModel(
            iconRes = R.drawable.arrow_back_24,
            contentDescription = MNString.fromStringRes(R.string.go_back),
            size = IconButtonSize.Small,
            style = IconButtonStyle.OnImage,
            onClick = { FragmentNavigator.handleBackPressed() },
        ))
    }
}
