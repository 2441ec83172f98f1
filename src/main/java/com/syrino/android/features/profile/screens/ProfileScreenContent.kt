package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.models.User
import kotlin.math.roundToLong

/**
 * The profile screen of the member named by the fragment's [ProfileFragment.ARGUMENT_USER_ID]
 * argument (the signed-in member without one), drawn from the fragment's view model.
 */
@Composable
internal fun ProfileFragment.ProfileScreenContent() {
    val model = viewModel
    if (model.userId == 0L) {
        model.userId = getArgumentSafe(ProfileFragment.ARGUMENT_USER_ID, User.current().id)
    }
    val headerHeight = (LocalConfiguration.current.screenWidthDp / AspectRatio.ULTRA_WIDE.ratio).roundToLong()
    PersonScreen(
        headerHeight = headerHeight,
        collapsingToolbarState = model.collapsingToolbarState,
        personState = model.personState,
        supplementalDataState = model.supplementalDataState,
        similaritiesState = model.similaritiesState,
        followButtonState = model.followButtonState,
        showPrivateChat = model.showPrivateChat,
        scrollState = model.scrollState,
        onFetchPerson = model::fetchPerson,
    )
}
