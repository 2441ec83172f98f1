/*
 * Receives a single callback result, with the kind fixed at construction deciding how the value is
 * cast and handled. Most kinds expect a CommandError and either show it in a dialog, log it, or
 * close the loading overlay first. Other kinds expect a Boolean, String, SolmeBex,
 * PersonGutterModel or Conversation. MemberAction passes kind 4 to blacklistMember, so a failed
 * block closes the overlay that its kind 1 opened. A value of the wrong type for the kind throws
 * ClassCastException inside acceptThrows.
 */
package app.deferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MultiResultConsumer(private val kind: Int): MNConsumer<Any>, Serializable
{
    @Throws(Exception::class)
    override fun acceptThrows(result: Any)
    {
        // Each kind is a separate callback sharing this class
        when (kind) {
            // Kinds 1 to 4 behave the same way: they close the loading overlay before showing the
            // error, so a failed request does not leave the overlay up.
            1 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            2 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            3 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            4 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            5 -> {
                val fromLogin = result as Boolean
            }
            6 -> {
                val error = result as CommandError
            }
            7 -> {
                val important = result as Boolean
            }
            8 -> {
                val message = result as String
                // All global loading dialogs are closed before the error screen replaces the
                // current one.
                AppUtil.closeGlobalLoadingDialogs()
                // A blank message, whether empty or only spaces, falls back to the maintenance
                // string; the screen offers RELAUNCH as its resolution.
                FragmentNavigator.showFragment(
                    ErrorFragment.create(
                        if (!message.isBlank()) MNString.fromString(message)
                        else MNString.fromStringRes(R.string.error_maintenance),
                        ErrorFragment.ResolutionAction.RELAUNCH
                    )
                )
            }
            9 -> {
                val status = result as Boolean
            }
            10 -> {
                val show = result as Boolean
            }
            11 -> {
                val joined = result as Boolean
            }
            // Kinds 12, 17 and 25 show the error dialog without closing any loading overlay.
            12 -> {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            13 -> {
                val joined = result as Boolean
            }
            14 -> {
                val error = result as CommandError
            }
            15 -> {
                val error = result as CommandError
            }
            16 -> {
                // Kind 16 logs whether the refresh came back empty, then closes the overlay.
                val wasEmpty = result as Boolean
                Timber.d("Refresh Completed: %s", wasEmpty)
                LoadingDialog.close()
            }
            17 -> {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            // Kinds 18, 19, 24 and 27 only log the error and show nothing to the user.
            18 -> {
                val error = result as CommandError
                Timber.e("Error refreshing conversation onResume: " + error)
            }
            19 -> {
                val error = result as CommandError
                Timber.e(error)
            }
            20 -> {
                val error = result as CommandError
            }
            // Kinds 21 and 23 both open the about screen for the SolmeBex they receive.
            21 -> {
                val solmeBex = result as SolmeBex
                AboutSolmeBexFragment.create(solmeBex).show()
            }
            22 -> {
                val error = result as CommandError
            }
            23 -> {
                val solmeBex = result as SolmeBex
                AboutSolmeBexFragment.create(solmeBex).show()
            }
            24 -> {
                val error = result as CommandError
                Timber.e("Error refreshing flex space: " + error)
            }
            25 -> {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            26 -> {
                val gutterModel = result as PersonGutterModel
                // Only the person's id is taken from the gutter model to open the profile.
                ProfileFragment.createForUser(gutterModel.person.id).show()
            }
            27 -> {
                val error = result as CommandError
                Timber.e(error)
            }
            28 -> {
                val error = result as CommandError
            }
            0 -> {
                val error = result as CommandError
                // Kind 0 logs an unfollow failure as a warning, using only the error's message.
                Timber.w("Could not unfollow user: " + error.message)
            }
            else -> {
                val conversation = result as Conversation
            }
        }
    }
}
