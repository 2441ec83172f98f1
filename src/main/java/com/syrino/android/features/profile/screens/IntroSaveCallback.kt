/*
 * Handles the introduction editor's save click and the error a server save can return, with the
 * branch picked by kind: 0 for the click, any other value for the error. A server save shows the
 * dark loading dialog, copies the trimmed text onto the current user and commits it. It passes a
 * new instance with kind 1 as the error handler, so a failed commit comes back into this class
 * through its error branch.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

@Suppress("unused")
class IntroSaveCallback (
    private val fragment: AddIntroFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: @JvmSuppressWildcards Any?) {
        when (kind) {
            0 -> { // save clicked
                arg as TextGutterModel
                // ignore repeated clicks while a save is already under way
                if (!fragment.isSaving) {
                    fragment.isSaving = true
                    if (fragment.mSaveOnServer) {
                        LoadingDialog.showDark()
                        User.current().setIntroductionText(fragment.binding.introEdittext.trimmedText)
                        User.current().commitChanges(fragment,
                            ProfileCallbackAction(fragment, 0),
                            IntroSaveCallback(fragment, 1)::accept
                        )
                    } else {
                        // Without server saving, nothing is committed and the screen is simply
                        // popped.
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            else -> { // onError(error)
                val error = arg as CommandError
                // Clearing the flag lets the next save click through again after the error dialog.
                fragment.isSaving = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }
}
