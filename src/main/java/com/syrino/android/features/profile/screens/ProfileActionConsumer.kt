/*
 * A serializable consumer whose job is chosen by branch, and which reads target, payload and input
 * as different types in each case. The cases validate a picked image, save or discard profile
 * edits, report a supplemental-data error, toggle following, forward a button tap and set a
 * location. Every case casts without checking, so a mismatched branch and arguments fail with a
 * ClassCastException. The save and follow cases hand their continuation to callback objects built
 * with numeric codes.
 */
package com.syrino.android.features.profile.screens

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ProfileActionConsumer(
    val target: Any?, val payload: Any?, val branch: Int
): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {
        // Branches 0 to 4 each have their own case. Any other value, negative ones included, sets
        // the payload LocationData on a SearchLocationFragment target.
        when (branch) {
            0 -> {
                val optional = input as MNOptional<*>
                // An empty optional, meaning nothing was picked, does nothing at all: no loading
                // dialog and no error.
                if (optional.value != null) {
                    val localFileInfo = optional.value as LocalFileInfo
                    Timber.d("Selected image")
                    LoadingDialog.showDark()

                    // A non-image, or a file with no URI, falls through to the generic
                    // image-loading error below. The loading dialog is closed on each of the three
                    // exits.
                    if (localFileInfo.isImage && localFileInfo.uri != null) {
                        // Here target must be a SmallDialogScope. Its dialog's view context
                        // supplies the ContentResolver used to measure the file behind the URI.
                        val targetFileSize = (this.target as SmallDialogScope).dialog.viewContext.contentResolver.let {
                            localFileInfo.uri!!.targetFileSize(it)
                        }
                        Timber.d("Image is valid")

                        // The size limit is decided by AssetHandler.isValidFileSize. An oversized
                        // file shows the file-size-exceeded error and never reaches the payload.
                        if (!AssetHandler.isValidFileSize(targetFileSize)) {
                            Timber.d("Image is too large")
                            LoadingDialog.close()
                            SmallDialog.showError(CommandError.fileSizeExceeded())
                            return
                        }
                        Timber.d("Image is valid size")
                        val string = localFileInfo.uri.toString()
                        // The loading dialog is closed before the payload, which must be a
                        // (String) -> Unit here, receives the URI string.
                        LoadingDialog.close()
                        (payload as Function1<String, Unit>).invoke(string)
                        return
                    }
                    Timber.d("Selected image is not valid")
                    LoadingDialog.close()
                    SmallDialog.showError(MNString.fromStringRes(R.string.error_image_loading_failed))
                }
            }
            1 -> {
                val intent = input as Intent
                val action = payload as MNAction
                // A missing "save" extra counts as false, so an Intent without it discards the
                // pending user changes and runs the action immediately.
                if (intent.getBooleanExtra("save", false)) {
                    val callback = ActionCallback(action, 4)
                    val fragment = target as LegacyProfileEditFragment
                    LoadingDialog.showDark()
                    // On save, the action is not invoked here. It goes to commitChanges wrapped in
                    // ActionCallback, with the edit fragment as target, while the dark loading
                    // dialog is shown.
                    User.current().commitChanges(fragment, callback, ProfileCallbackConsumer(12))
                } else {
                    User.current().clearChanges()
                    MNCallback.safeInvoke(action)
                }
            }
            2 -> {
                val error = input as CommandError
                Timber.e("Failed to fetch supplemental user data: ${error.message}")
                // The error is logged and shown in a dialog, then also passed to the payload
                // consumer, so the caller still receives the failure.
                DialogUtil.showError(error, NavigationAction(13))
                (payload as MNConsumer<CommandError>).accept(error)
            }
            3 -> {
                Timber.d("Tapped Follow/Following Button")
                val component = input as LegacyButtonComponent
                // The button is marked busy before the request is sent. FollowToggleCallback
                // receives the same component and fragment.
                component.model.markBusy()
                val person = target as Person
                val fragment = payload as LegacyProfileFragment
                // The current follow state chooses the request: if the person is already followed,
                // unfollow is sent; otherwise follow is sent. The callback's last argument is 0
                // for unfollow and 1 for follow.
                if (User.current().hasFollowedMember(person.id)) {
                    NetworkPresenter.unFollowUser(fragment, person.id, FollowToggleCallback(person, component, fragment, 0), ProfileCallbackConsumer(14))
                } else {
                    NetworkPresenter.followUser(fragment, person.id, FollowToggleCallback(person, component, fragment, 1), ProfileCallbackConsumer(15))
                }
            }
            4 -> {
                // Here target is a consumer of buttons and payload is the button it receives. The
                // call goes through MNCallback.safeInvoke.
                MNCallback.safeInvoke(target as MNConsumer<LegacyButtonComponent>, payload as LegacyButtonComponent)
            }
            else -> {
                (target as SearchLocationFragment).setLocation(payload as LocationData)
            }
        }
    }
}
