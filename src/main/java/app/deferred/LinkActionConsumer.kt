/*
 * Serializable consumer whose type field picks one of four reactions to a value: opening a badge
 * link or a link-editing screen, logging a mute failure, or closing the loading dialog and
 * reporting a deep-link result. The muted flag means something different in each branch: it
 * chooses which edit screen opens, which verb the log message uses, and whether a failed deep link
 * also shows an error dialog.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber
import java.io.Serializable

class LinkActionConsumer(
    val muted: Boolean,
    // Selects which of the callbacks this instance performs
    val type: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * The value's runtime class must match the branch: BadgeModel for type 1, CommandError for
     * type 0, and DeepLinkResult for any type other than 0, 1 or 2. A mismatch throws
     * ClassCastException out of acceptThrows. Type 2 never reads the value.
     */
    override fun acceptThrows(value: Any?) {
        when (type) {
            1 -> {
                val badge = value as BadgeModel

                // Only a String tag counts as a link. A missing or non-String tag falls through to
                // the same edit screens that type 2 opens.
                if (badge.hasTag() && badge.getTag() is String) {
                    Timber.d("Tapped Badge with link: ${badge.getTag()}")
                    UrlUtil.handleUrl(badge.getTag() as String)
                } else {
                    // With muted true, PersonalLinksEditFragment opens; otherwise the full profile
                    // editor opens, scrolled to its Links section.
                    if (muted) {
                        PersonalLinksEditFragment.create().show()
                    } else {
                        ProfileEditFragment
                            .create(ProfileEditScrollTarget.Links)
                            .show()
                    }
                }
            }

            2 -> {
                if (muted) {
                    PersonalLinksEditFragment.create().show()
                } else {
                    ProfileEditFragment
                        .create(ProfileEditScrollTarget.Links)
                        .show()
                }
            }

            0 -> {
                val commandError = value as CommandError

                Timber.d(
                    commandError,
                    "Failed to ${if (muted) "un-mute" else "mute"} Space Chat."
                )
            }

            else -> {
                val deepLinkResult = value as DeepLinkResult

                // The loading dialog is closed before the result is checked, so it closes on
                // success and failure alike.
                LoadingDialog.close()

                if (deepLinkResult.isSuccess) {
                    Timber.d("Deep Link executed successfully.")
                } else {
                    Timber.e("Deep Link failed: %s", deepLinkResult.originalError.message)

                    // Every failure is logged, but the error dialog appears only when muted is
                    // true.
                    if (muted) {
                        DialogHelper.showErrorDialog(deepLinkResult.originalError)
                    }
                }
            }
        }
    }


}
