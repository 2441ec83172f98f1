/*
 * Handles taps and errors for the legacy profile editor by an integer code. Codes 0 to 4 expect a
 * specific clicked component or model and open the matching editor or dialog. Code 5 and every
 * other code expect a CommandError, log it and show an error dialog. Each branch casts its
 * argument first, so an object of another type throws ClassCastException before any action runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.profile.components.CoverButtonComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class LegacyProfileEditConsumer(
    val fragment: LegacyProfileEditFragment,
    val callbackType: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when (callbackType) {
            // Avatar component tapped
            0 -> {
                (o as StackedAvatarComponent)
                fragment.launchAvatarEditor()
            }

            1 -> {
                (o as StackedAvatarComponent)
                fragment.launchAvatarEditor()
            }

            // Cover button tapped
            2 -> {
                (o as CoverButtonComponent)
                Timber.d("Launching Cover Photo Editor...")

                val dialog: MBDialog = LegacyCoverPhotoDialog()
                // The dismiss listener is attached before the dialog is shown, so the fragment
                // hears about the cover-photo dialog closing through LegacyProfileDismissListener.
                dialog.addOnDismissListener(LegacyProfileDismissListener(fragment))
                FragmentNavigator.showDialog(dialog)
            }

            3 -> {
                (o as TextComponent)
                fragment.launchSsoProfileEditor()
            }

            4 -> {
                (o as BadgeModel)
                fragment.launchSegmentEditor()
            }

            // Refreshing the current user failed
            5 -> (o as CommandError).apply {
                Timber.e("Failed to refresh current user: $message")
                DialogUtil.showError(this, NavigationAction(13))
            }

            // Loading the user data failed
            else -> (o as CommandError).apply {
                Timber.e("Failed to load user data: $message")
                DialogUtil.showError(this, NavigationAction(13))
            }
        }
    }
}
