package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Asks for the About Me suggestions of the profile edit screen in front (the "get me started"
 * button when nothing was asked yet or the last ask failed); does nothing when that screen is
 * not in front.
 */
internal fun CoroutineScope.generateAboutMe() {
    launch {
        (FragmentNavigator.currentFragment as? ProfileEditFragment)?.viewModel?.fetchAboutMeQuestions()
    }
}
