package com.syrino.android.features.profile.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

/**
 * The fixed slots of the profile edit title bar, under the name [ProfileEditComposables] calls
 * them by (as compiled): 1 the leading close button (back, which asks about unsaved changes),
 * 2 the "Edit Profile" title. ProfileEditFragment.kt must keep no capture-free composable lambda,
 * or the compiler would make this class too.
 */
object `ComposableSingletons$ProfileEditFragmentKt` {
    @get:JvmName("getLambda_1\$app_voteMamaRelease")
    val lambda1: @Composable () -> Unit = {
        IconButtonComponent(IconButtonModel(
            iconRes = R.drawable.close_24,
            contentDescription = MNString.fromStringRes(R.string.close),
            size = IconButtonSize.Small,
            style = IconButtonStyle.Default,
            onClick = { FragmentNavigator.handleBackPressed() },
        ))
    }

    @get:JvmName("getLambda_2\$app_voteMamaRelease")
    val lambda2: @Composable () -> Unit = {
        Text(text = stringResource(R.string.edit_profile), style = MNTheme.typography.textStyle3, color = MNTheme.colors.textPrimary)
    }
}
