package com.syrino.android.ui.utils

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Ready-made small dialogs shared by many screens: errors, a denied permission, a retry prompt,
 * unsaved changes and the quick-posts-only notice.
 */
object DialogHelper {

    /** "Something went wrong" with [error]'s message; nothing is shown for a blank message. */
    @JvmStatic
    fun showErrorDialog(error: CommandError?) {
        showErrorDialog(error?.message)
    }

    @JvmStatic
    fun showErrorDialog(@StringRes messageRes: Int) {
        SmallDialog.showError(MNString.fromStringRes(messageRes))
    }

    /** "Something went wrong" with [message]; nothing is shown for a blank message. */
    @JvmStatic
    fun showErrorDialog(message: String?) {
        showErrorDialog(message, null)
    }

    /**
     * "Something went wrong" with [message] (or "try again later" when blank); [onDismiss] runs once
     * the dialog closes.
     */
    @JvmStatic
    fun showErrorDialog(message: String?, onDismiss: MNAction?) {
        if (message.isNullOrBlank() && onDismiss == null) return
        SmallDialog.showError(MNString.fromString(message), onDismiss)
    }

    /** Tells that [permission] was refused; "Go to settings" opens the app's system settings. */
    @JvmStatic
    fun showPermissionDeniedDialog(permission: DevicePermissionHandler.Permission) {
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.permission_denied_title_template, permission.friendlyName))
            .withSubtitle(MNString.fromStringRes(R.string.permission_denied_description_template, permission.friendlyName))
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.go_to_settings, MNAction { AppUtil.launchAppSettings() })
            )
            .show()
    }

    /**
     * A prompt with a retry button: [onRetry] receives a consumer that is told true on success, or
     * the failure, on which the same prompt comes back.
     */
    @JvmStatic
    fun showRetryDialog(
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
        @StringRes retryRes: Int,
        onRetry: MNConsumer<in MNConsumer<Any?>>
    ) {
        val outcome = MNConsumer<Any?> { result ->
            if (result != true) {
                LoadingDialog.close()
                showRetryDialog(titleRes, subtitleRes, retryRes, onRetry)
            }
        }
        val dialog = SmallDialog()
        dialog.enableDismiss(false)
        SmallDialogBuilder(dialog)
            .withTitle(titleRes)
            .withSubtitle(subtitleRes)
            .withAutoDismissOnOutsideClick(false)
            .withGutter(ActionWithTitle(retryRes, MNAction { onRetry.accept(outcome) }))
            .show()
    }

    /**
     * Warns about the member's unsaved profile changes: "Discard" drops them (the profile edit's
     * result without "save", ProfileActionConsumer 1) and runs [onDiscard]; "Cancel" stays on the screen.
     */
    @JvmStatic
    fun showSaveConfirmDialog(onDiscard: MNAction) {
        SmallDialogBuilder()
            .withTitle(R.string.confirm_abandon_changes)
            .withSubtitle(R.string.unsaved_changes_description)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.discard, MNAction {
                    com.syrino.android.features.profile.screens.ProfileActionConsumer(null, onDiscard, 1).accept(android.content.Intent())
                }, true)
            )
            .show()
    }

    /** Tells that a space of [spaceType] ("space", "network"…) takes quick posts only. */
    @JvmStatic
    fun showSpaceOnlyQuickPostsDialog(spaceType: String) {
        SmallDialogBuilder()
            .withTitle(R.string.quick_posts_only_title)
            .withSubtitle(MNString.fromStringRes(R.string.quick_posts_only_template, spaceType))
            .withGutter(ActionWithTitle(R.string.okay))
            .show()
    }
}
