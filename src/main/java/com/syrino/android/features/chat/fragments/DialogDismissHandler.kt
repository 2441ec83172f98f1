/*
 * Maps a fixed index to one navigation or UI action, so the same handler class can be passed
 * wherever an MNAction is expected, for example as the dialog callback in
 * ConversationListConsumer2. Many cases go back, either through
 * FragmentNavigator.handleBackPressed or through the main activity. Others show the keyboard,
 * dismiss the full-screen dialog, open a screen, start onboarding, set a flag or request camera
 * permission. Indexes 1, 4, 8, 10, 19, 21, 22, 24 and 28, and any unknown index, do nothing.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.adapters.ActionConsumer
import java.io.Serializable
import timber.log.Timber

public class DialogDismissHandler(private val index: Int): MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (index) {
            0 -> AppUtil.showKeyboard()
            1 -> {
            }
            2 -> SettingsChatFragment().show()
            3 -> FragmentNavigator.handleBackPressed()
            4 -> {
            }
            5 -> AppUtil.showKeyboard()
            6 -> FragmentNavigator.handleBackPressed()
            7 -> FragmentNavigator.handleBackPressed()
            8 -> {
            }
            9 -> {
                // Reads the navigator once, so that beginLaunch and then beginStrategy act on the
                // same instance in that order.
                val navigator = InternalOnboarding.navigator
                navigator.beginLaunch()
                navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            10 -> {

            }
            11 -> {
                Timber.d("Cancel Title Button Clicked")
                FragmentNavigator.handleBackPressed()
            }
            12 -> FragmentNavigator.handleBackPressed()
            13 -> FragmentNavigator.handleBackPressed()
            14 -> FragmentNavigator.handleBackPressed()
            15 -> FragmentNavigator.handleBackPressed()
            16 -> FragmentNavigator.handleBackPressed()
            // Sets a static flag instead of navigating, and nothing in this class resets it.
            17 -> BaseCompositeComponent.actionTriggered = true
            18 -> FullScreenContainerDialog.dismissIfShowing()
            19 -> {
            }
            // Goes back through the main activity's onBackPressed rather than through
            // FragmentNavigator.
            20 -> MBApplication.getMainActivity().onBackPressed()
            21 -> {

            }
            22 -> {
            }
            // Unlike case 18, this uses the forced dismiss variant.
            23 -> FullScreenContainerDialog.forceDismissIfShowing()
            24 -> {
            }
            25 -> ProfileFragment.createForCurrentUser().show()
            // Requests camera permission and hands ActionConsumer(18) to the permission handler as
            // its consumer.
            26 -> DevicePermissionHandler.handlePermission(ActionConsumer(18), DevicePermissionHandler.Permission.CAMERA)
            27 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                // Continues navigation instead of going back, unlike the handleBackPressed cases.
                FragmentNavigator.continueNavigation()
            }
            28 -> {
            }
            else -> {
            }
        }
    }
}
