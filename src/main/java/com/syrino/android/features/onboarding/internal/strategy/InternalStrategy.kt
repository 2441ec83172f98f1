package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * The internal onboarding strategy a screen belongs to ([type]): moving forward ends the step (the
 * strategy's next screen, or back into the network after its last); moving back leaves the screen.
 */
class InternalStrategy(val type: InternalOnboardingStrategy?) {

    /** The screen's step is done. */
    fun goForward() {
        InternalOnboarding.navigator.goForward()
    }

    /** Leaves the screen, back to the one before. */
    fun goBack() {
        FragmentNavigator.handleBackPressed()
    }
}
