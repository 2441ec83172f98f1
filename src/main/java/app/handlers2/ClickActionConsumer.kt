/*
 * Dispatches one click or result callback by an integer kind fixed at construction. acceptThrows
 * picks a branch with when, casts the incoming value to the type that branch expects, and then
 * does one of several things: opens a settings, purchases, invite, profile or AI chat screen,
 * starts an external onboarding strategy, closes the loading dialog, or logs or shows a
 * CommandError. Because the object is Serializable and its only field is kind, one class can stand
 * in for many handlers and keep the same behaviour when restored.
 */
package app.handlers2

import app.handlers.ScreenAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * kind selects the branch. Values 0 through 28 have their own branches, and every other value,
 * negative ones included, falls to the else branch, which expects an ExternalSignedInAsModel.
 */
class ClickActionConsumer(
    private val kind: Int,) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch begins with an as cast, so a value of the wrong type, or null, throws before any
     * screen opens or any log is written.
     */
    override fun acceptThrows(items: Any?) {
        when (kind) {
            // Kinds 0 to 3 all open SettingsPurchasesListFragment and differ only in the factory
            // used: 0 for other purchases, 1 for token-gated, 2 for pending bundles and 3 for past
            // subscriptions. They go through FragmentNavigator.showFragment rather than a show()
            // call on the fragment.
            0 -> {
                var button = items as NavigationButtonModel

                val fragment = SettingsPurchasesListFragment.forOtherPurchases()
                FragmentNavigator.showFragment(fragment)
            }

            1 -> {
                var button = items as NavigationButtonModel

                val fragment = SettingsPurchasesListFragment.forTokenGatedPurchases()
                FragmentNavigator.showFragment(fragment)
            }

            2 -> {
                var button = items as NavigationButtonModel

                val fragment = SettingsPurchasesListFragment.forPendingBundles()
                FragmentNavigator.showFragment(fragment)
            }

            3 -> {
                var button = items as NavigationButtonModel

                val fragment = SettingsPurchasesListFragment.forPastSubscriptions()
                FragmentNavigator.showFragment(fragment)
            }

            4 -> {
                var model = items as ButtonModel

                Timber.d("Invite Clicked")
                InviteFragment().show()
            }

            // Kind 5 takes a Boolean and closes the loading dialog whatever its value, so true and
            // false end the same way.
            5 -> {
                var isSuccess = items as Boolean

                LoadingDialog.close()
            }

            6 -> {
                var button = items as NavigationButtonModel

                Timber.d("Purchases Clicked")
                // The button is marked busy before launchPurchases, and the same button is handed
                // with 5 to BillingInfoCallback.
                button.markBusy()
                PaymentController.launchPurchases(BillingInfoCallback(button, 5))
            }

            // Kinds 7 to 13 each log the click and show one settings or profile screen.
            // ProfileEditFragment and SettingsNotificationsFragment are built through create(),
            // and the rest through their constructors.
            7 -> {
                var button = items as NavigationButtonModel

                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }

            8 -> {
                var button = items as NavigationButtonModel

                Timber.d("Edit Profile Clicked")
                ProfileEditFragment.create().show()
            }

            9 -> {
                var button = items as NavigationButtonModel

                Timber.d("Private Responses Clicked")
                SettingsPrivateResponsesFragment().show()
            }

            10 -> {
                var button = items as NavigationButtonModel

                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }

            11 -> {
                var button = items as NavigationButtonModel

                Timber.d("Appearance Clicked")
                SettingsAppearanceFragment().show()
            }

            12 -> {
                var button = items as NavigationButtonModel

                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }

            13 -> {
                var button = items as NavigationButtonModel

                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }

            // Kind 14 accepts the older LegacyButtonModel and starts the purchase flow with
            // ScreenAction(16) as its callback, without marking any button busy.
            14 -> {
                var button = items as LegacyButtonModel

                PaymentController.launchPurchases(ScreenAction(16))
            }


            // Kinds 15 and 24 both take a TextModel and start network sign-up and network sign-in
            // respectively through the shared ExternalOnboarding navigator.
            15 -> {
                var text = items as TextModel

                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }

            // Kinds 16 to 18 open the plain, items and yes/no chat completion screens.
            16 -> {
                var button = items as NavigationButtonModel

                Timber.d("Starting Chat Completion...")
                AiChatCompletionFragment().show()
            }

            17 -> {
                var button = items as NavigationButtonModel

                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }

            18 -> {
                var button = items as NavigationButtonModel

                Timber.d("Starting Chat Completion Yes/No...")
                AiChatCompletionYesNoFragment().show()
            }

            // Kinds 19 to 28 all take a CommandError. Kind 19 logs a fixed message without the
            // error, 20 to 22 show the error through DialogUtil, 23 logs the error itself, and 25
            // to 28 have no effect beyond the cast.
            19 -> {
                var it = items as CommandError

                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            }

            20 -> {
                var error = items as CommandError

                DialogUtil.showError(error)
            }

            21 -> {
                var error = items as CommandError

                DialogUtil.showError(error)
            }

            22 -> {
                var error = items as CommandError

                DialogUtil.showError(error)
            }

            23 -> {
                var command = items as CommandError

                Timber.e(command)
            }

            24 -> {
                var text = items as TextModel

                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            }

            25 -> {
                var error = items as CommandError
            }

            26 -> {
                var error = items as CommandError
            }

            27 -> {
                var error = items as CommandError
            }

            28 -> {
                var error = items as CommandError
            }

            else -> {
                // Any kind not listed above lands here, so an unexpected kind is treated as a
                // signed-in-as click, and a value that is not an ExternalSignedInAsModel throws.
                var buttonModel = items as ExternalSignedInAsModel

                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }
}
