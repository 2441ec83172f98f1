/*
 * Handles callback results for profile screens, with the selector fixed at construction deciding
 * how each result is treated. Many selectors ignore the result. The others cast it to the type
 * they expect, then open a profile, the camera or an invite screen, log or report command errors,
 * resolve a personal link, render a component or store the current space. A result of the wrong
 * type makes the cast throw a ClassCastException.
 */
package com.syrino.android.features.profile.screens

import androidx.core.util.PatternsCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Merged consumer; behavior selected via [selector]. */
class ProfileCallbackConsumer(
    val selector: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        // Selectors outside 0 to 28 match no branch, so the result is ignored.
        when (selector) {
            // Selectors 0, 2 to 10, 21, 23 and 26 to 28 do nothing and accept any result,
            // including null.
            0 -> run {}
            1 -> { val status = result as BadgeModel
                // The badge tag must hold a boxed Long user id, and any other tag type throws
                // here.
                ProfileFragment.createForUser(status.tag as Long).show()
            }
            2 -> run {}
            3 -> run {}
            4 -> run {}
            5 -> run {}
            6 -> run {}
            7 -> run {}
            8 -> run {}
            9 -> run {}
            10 -> run {}
            11 -> { val edit = result as Boolean
                // Only a true result opens the camera for the existing user; false does nothing.
                if (edit) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                    }
            }
            12 -> { val errorResponse = result as CommandError
                Timber.e("Failed to commit the user changes: " + errorResponse.message)
                DialogUtil.showBoostContextualError(errorResponse)
                LoadingDialog.close()
            }
            13 -> {
                // The result is ignored here, and the invite screen opens for the current network
                // only when the current user may invite to it.
                if (User.current().canNetworkInvite()) {
                    val network = Network.current()
                    InviteFragment.createForSpace(network.id).show()
                }
            }
            14 -> { val error = result as CommandError
                Timber.w("Could not un-follow user: " + error.message)
            }
            15 -> { val error = result as CommandError
                Timber.w("Could not follow user: " + error.message)
            }
            16 -> { val status = result as BadgeModel
                ProfileFragment.createForUser(status.tag as Long).show()
            }
            17 -> { val errorResponse = result as CommandError
                Timber.e("Failed to fetch supplemental user data: " + errorResponse.message)
                // The block passed along with the error pops the current fragment off the
                // navigation stack.
                DialogUtil.showError(errorResponse) {
                    FragmentNavigator.popFragment()
                }
            }
            18 -> { val model = result as LinkEditComponent
                if (!model.model.hasResolvedLink && !model.model.hasError) {
                    // Empty fields or fields that have been resolved should be ignored
                    if (!model.model.isBusy && !model.inputText.isBlank()) {
                        val proceedCallback = ActionClickListener(model, 8)

                        // The whole input must match the web URL pattern. Input such as "my site"
                        // fails because of the space and goes straight to the proceed callback
                        // without resolution.
                        if (PatternsCompat.WEB_URL.matcher(model.inputText).matches()) {
                            // Marking the field busy first means a repeat call before resolution
                            // finishes fails the isBusy check above and does nothing. The two
                            // consumers passed along receive the outcome, and the failure one also
                            // holds the proceed callback.
                            model.model.markBusy()
                            NetworkPresenter.resolveEmbeddedLink(model, model.inputText, "personal_link", LinkBusyResetConsumer(model, 1), LinkResolveFailureConsumer(proceedCallback, model))
                        } else {
                            // Attempt to proceed with submission without particular field
                            proceedCallback.accept(model)
                        }
                    }
                }
            }
            19 -> { val compressed = result as Boolean
                if (compressed) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                }
            }
            20 -> { val component = result as BaseComponent<*, *>
                component.renderAndPopulate()
            }
            21 -> run {}
            22 -> { val response = result as CommandError
                Timber.d(response)
            }
            23 -> run {}
            24 -> {
                Timber.w("Failed to fetch indicators!")
            }
            25 -> { val space = result as Space
                    // The stored space is replaced outright by the received one, and the previous
                    // value is not consulted.
                    Spaces.currentSpace.update { space }
            }
            26 -> run {}
            27 -> run {}
            28 -> run {}
        }
    }
}
