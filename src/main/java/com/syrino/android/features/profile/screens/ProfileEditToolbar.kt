package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.fragments.MBFragment

/**
 * The edit screen's toolbar: Cancel (back, which asks about unsaved changes) and Save (commits
 * the changes, tells the opener with a true result and closes).
 */
@Composable
internal fun ProfileEditFragment.ProfileEditToolbar() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SimpleButtonComponent(
            model = SimpleButtonModel(text = stringResource(R.string.cancel), onClick = { FragmentNavigator.handleBackPressed() }),
            style = SimpleTertiaryButtonStyle(),
        )
        SimpleButtonComponent(
            model = SimpleButtonModel(text = stringResource(R.string.save), onClick = { saveProfile() }),
            style = SimplePrimaryButtonStyle(),
        )
    }
}

/** Saves the pending changes; on success the opener gets true and this screen closes. */
internal fun ProfileEditFragment.saveProfile() {
    viewModel.onSaveProfile(this) {
        MBFragment.postResult(requestID, true)
        FragmentNavigator.popFragment()
    }
}
