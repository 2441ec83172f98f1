/*
 * Dispatches title-bar work for the legacy profile editor by an integer code: 0 saves the current
 * user's pending changes, 1 loads supporting data after the current user is refreshed, and any
 * other value installs the cancel and save buttons. The codes chain together: the save button runs
 * code 0, and code 1 ends by scheduling code 2, which lands in the button setup branch.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.NavigationAction
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

class LegacyProfileEditAction(
    val fragment: LegacyProfileEditFragment,
    val actionType: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionType) {
            // Save button: commit the pending changes of the current user
            0 -> {
                Timber.d("Save Title Button Clicked")
                val navigationAction = NavigationAction(12)
                LoadingDialog.showDark()
                User.current().commitChanges(
                    fragment,
                    LegacyProfileEditCallback(fragment, navigationAction, 1),
                    ProfileScreensCallback(12)
                )
            }

            // Current user refreshed: load the remaining data in parallel
            1 -> {
                Timber.d("Refreshed Current User. Populating UI...")

                // A fresh executor replaces any earlier one on the fragment each time this branch
                // runs, so the tasks below are queued on the new instance only.
                fragment.parallelExecutor = ParallelExecutor()

                if (fragment.applyBackground()) {
                    fragment.populateProfileForm(User.current())
                } else {
                    val setBackground = ParallelExecutor.ParallelTask("Fetching user background image", true, ProfileEditCallback(fragment, 2))
                    fragment.parallelExecutor.addTask(setBackground)
                }

                val fetchData = ParallelExecutor.ParallelTask("Fetching user supplemental data", true, ProfileEditCallback(fragment, 0))
                fragment.parallelExecutor.addTask(fetchData)
                // On completion this class runs with code 2 to set up the title buttons; a failure
                // goes to LegacyProfileEditConsumer with code 6, which falls to its else branch
                // and reports the load error.
                fragment.parallelExecutor.execute(LegacyProfileEditAction(fragment, 2), LegacyProfileEditConsumer(fragment, 6))
            }

            // Sets up the cancel and save buttons of the title bar
            else -> {
                fragment.setTitleLeftButton(R.string.cancel, onClick = NavigationAction(11))
                fragment.setTitleRightButton(R.string.save, true, LegacyProfileEditAction(fragment, 0))
            }
        }
    }
}
