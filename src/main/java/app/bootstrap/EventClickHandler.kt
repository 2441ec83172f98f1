package app.bootstrap

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import timber.log.Timber
import java.io.Serializable

/**
 * The end of a boot started again after the config changed ([kind] 9: a reboot): true when an
 * active session sent the member to the main screens, false when sign-in goes on: onboarding
 * leaves the splash, as after the first boot (SplashBootConsumer 1).
 */
class EventClickHandler(@JvmField val kind: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(value: Boolean) {
        if (value) Timber.d("Reboot %d finished: main screens launched", kind)
        else Timber.d("Reboot %d finished without a session", kind)
        if (!value) ExternalOnboarding.navigator.currentStrategy?.takeIf { it.currentScreenType == ExternalOnboardingScreen.SPLASH }?.goForward()
    }
}
