/*
 * Handles a value delivered to a callback by branching on the case id fixed at construction; the
 * class holds no other state. Each case first casts the data to the type it expects, so a
 * mismatched value throws ClassCastException before any other step runs. Several cases that
 * receive a CommandError report it in different ways: a contextual dialog, a toast, an error
 * dialog after closing the loading dialog, or a debug or error log line. Other cases log a Boolean
 * result, open the main activity's drawer, or refresh a space's event state.
 */
package app.composer.handlers

import app.callbacks3.ActionDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class MultiConsumer<T>(
    private val caseId: Int,
) : MNConsumer<T>, Serializable
{
    override fun acceptThrows(data: T) {
        when (caseId) {
            0 -> {
                val model = data as MediaAttachmentModel
            }
            1 -> {
                val commandError = data as CommandError
                // The extra true argument is passed only here; case 25 calls the same helper
                // without it.
                DialogUtil.showBoostContextualError(commandError, true)
            }
            2 -> Timber.d("Handle URL Success: %s", data as Boolean)
            3 -> {
                val model = data as IconGutterModel
            }
            4 -> {
                val model = data as TextGutterModel
            }
            5 -> {
                val model = data as AvatarGutterModel
            }
            6 -> {
                val model = data as TextGutterModel
            }
            7 -> {
                val model = data as TextGutterModel
            }
            8 -> {
                val model = data as PersonGutterModel
            }
            9 -> {
                val model = data as BadgeGutterModel
            }
            10 -> {
                val model = data as IconGutterModel
            }
            11 -> {
                val model = data as IconGutterModel
                Timber.d("Opening Drawer...")
                // Opens the drawer on the activity referenced statically by MBApplication,
                // independent of the gutter model passed in.
                MBApplication.mainActivity.openDrawer(true)
            }
            12 -> {
                val model = data as TextGutterModel
            }
            13 -> {
                val model = data as BadgeModel
            }
            14 -> {
                val model = data as IconGutterModel
            }
            15 -> {
                val model = data as TextGutterModel
            }
            16 -> {
                val model = data as AvatarGutterModel
            }
            17 -> {
                val model = data as AvatarGutterModel
            }
            18 -> {
                val model = data as BadgeModel
            }
            // Only logs at debug level; nothing is shown to the user.
            19 -> Timber.d(data as CommandError)

            20 -> {
                val commandError = data as CommandError
                // Shows the error as a toast rather than a dialog.
                ToastUtil.showError(commandError)
            }
            21 -> {
                val error = data as CommandError
                Timber.d("Default Error Handler Invoked. Error: %s", error.message)
            }
            22 -> {
                val result = data as DeepLinkResult
            }
            23 -> {
                val commandError = data as CommandError
                // Closes the loading dialog first, then shows the error dialog with
                // ActionDispatcher(17) passed as its action.
                LoadingDialog.close()
                DialogUtil.showError(commandError, ActionDispatcher(17))
            }
            24 -> {
                val bool = data as Boolean
            }
            25 -> {
                val error = data as CommandError
                // Logs at error level, shows a contextual error, then closes the loading dialog,
                // which is the reverse order of case 23.
                Timber.e("Failed to commit the user changes: " + error.message)
                DialogUtil.showBoostContextualError(error)
                LoadingDialog.close()
            }
            26 -> {
                val space = data as OwnableSpace
                // Marks new events before checking for live ones, both on the same event feature
                // of the space.
                val eventFeature = space.eventFeature
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }
            27 -> {
                // The local val shadows the data parameter with the cast value.
                val data = data as CommandError
            }
            28 -> {
                val data = data as CommandError
            }
            else -> {
                val data = data as CommandError
            }

        }
    }
}
