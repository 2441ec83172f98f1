/*
 * Runs one navigation or system side effect chosen by the integer actionId when runThrows is
 * invoked. Depending on the id, it starts an onboarding navigator's strategy or completion, asks
 * FragmentNavigator to handle a back press, opens app or notification settings, or creates a
 * fragment and shows it. actionId is a constructor val and the only state, so a given instance
 * runs the same branch every time.
 */
package app.actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable action whose behavior is selected by [actionId]; several ids do nothing.
 */
class NavigationAction(val actionId: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Each branch stands alone; ids outside 0 to 28 reach else and, like the empty branches,
        // return without any effect.
        when (actionId) {
            0 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
                FragmentNavigator.handleBackPressed()
            }
            4 -> {
                // Ids 3, 4 and 5 all handle a back press; id 4 differs only by showing this
                // confirmation toast first.
                ToastUtil.showDefault(R.string.message_sent)
                FragmentNavigator.handleBackPressed()
            }
            5 -> {
                FragmentNavigator.handleBackPressed()
            }
            6 -> {
                // Ids 6, 7 and 18 each begin a different InternalOnboardingStrategy on the same
                // shared navigator, while id 0 uses the external onboarding navigator instead.
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            7 -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            8 -> {
            }
            9 -> {
            }
            10 -> {
            }
            11 -> {
            }
            12 -> {
                Conversations.getNextSoonestMessageTimestamp()
            }
            13 -> {
            }
            14 -> {
                AppUtil.launchAppSettings()
            }
            15 -> {
            }
            16 -> {
            }
            17 -> {
                Timber.d("Entering Network (Completion)...")
                
                val internalNavigator = InternalOnboarding.navigator
                // Unlike id 18, which begins the COMPLETION strategy, this branch calls
                // beginCompletion directly.
                internalNavigator.beginCompletion()
            }
            18 -> {
                val onboardingNavigator = InternalOnboarding.navigator
                onboardingNavigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
            }
            19 -> {
                // Ids 14, 19 and 20 share this settings launch; id 25 opens notification settings
                // instead.
                AppUtil.launchAppSettings()
            }
            20 -> {
                AppUtil.launchAppSettings()
            }
            21 -> {
                // Ids 21, 23, 24 and 26 all call create() and show() on
                // SettingsNotificationsFragment, so they reach the same screen from different ids.
                SettingsNotificationsFragment.create()
                    .show()
            }
            22 -> {
                SavedPostsFragment.create()
                    .show()
            }
            23 -> {
                SettingsNotificationsFragment.create()
                    .show()
            }
            24 -> {
                SettingsNotificationsFragment.create()
                    .show()
            }
            25 -> {
                AppUtil.launchNotificationSettings()
            }
            26 -> {
                SettingsNotificationsFragment.create()
                    .show()
            }
            27 -> {
                Timber.d("All Events Selected")
                // Among the branches that show a fragment, only this one logs first.
                EventsFragment.create()
                    .show()
            }
            28 -> {
            }
            else -> {
            }
        }
    }
}
