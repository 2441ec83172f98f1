package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * The internal onboarding strategy a screen belongs to ([type]): moving forward ends the step and
 * returns the member to the network; moving back leaves the screen.
 */
class InternalStrategy(val type: InternalOnboardingStrategy?) {

    /** The screen's step is done: the strategy ends and the member goes back into the network. */
    fun goForward() {
        InternalOnboarding.navigator.beginCompletion()
    }

    /** Leaves the screen, back to the one before. */
    fun goBack() {
        FragmentNavigator.handleBackPressed()
    }
}
