package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import java.io.Serializable

/**
 * Completions on the purchased-plan screen, picked by [kind]: 0 and 1, the plan's onboarding
 * finished (the screen reloads the purchased bundle); 2, the Apple "manage subscription" link was
 * tapped (it opens Apple's subscription page).
 */
class OnboardingCompleteCallback(
    private val fragment: SettingsPlanFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0, 1 -> {
                fragment.shouldGoBack = false
                fragment.refreshComponents()
            }
            else -> AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
        }
    }
}
