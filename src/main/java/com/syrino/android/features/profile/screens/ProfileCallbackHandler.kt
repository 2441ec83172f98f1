/*
 * Handles a single value delivered by a profile callback, reading primary, secondary and the value
 * according to variant; each cast throws if the caller passes the wrong types.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.User
import com.syrino.android.extensions.doIfNotBlankOrNull

class ProfileCallbackHandler (
    val primary: Any?,
    val secondary: Any?,
    val variant: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(newValue: Any?) {
        when (variant) {
            // Variant 0 stores the new background string on the user and sets the shared Boolean
            // state to true.
            0 -> {
                (primary as User).setNewBackground(newValue as String)
                (secondary as MutableState<Boolean>).value = true
            }

            // Variant 1 accepts a nullable string and defers to a variant 0 handler that shares
            // the same primary and secondary.
            1 -> (newValue as String?).doIfNotBlankOrNull(ProfileCallbackHandler(primary, secondary, 0))

            // Saves the edited profile, or discards the changes, then runs the action
            else -> {
                val action = secondary as MNAction
                if (newValue as Boolean) {
                    val fragment = primary as ProfileEditFragment
                    fragment.viewModel.onSaveProfile(fragment, ProfileEditAction(action, 7))
                } else {
                    User.current().clearChanges()
                    MNCallback.safeInvoke(action)
                }
            }
        }
    }
}
