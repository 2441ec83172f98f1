/*
 * Applies user data returned by the server to the User and then runs the stored action. kind 0
 * handles data that was loaded, and any other kind handles changes that were saved.
 */
package user.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.PastDuePopup
import java.io.Serializable
import timber.log.Timber

class UserSaveConsumer(
    private val user: User,
    private val action: MNAction,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> userDataLoaded(value)
            else -> userChangesSaved(value)
        }
    }

    private fun userDataLoaded(value: Any?) {
        val data = value as UserData

        user.guard = data

        // An empty payload skips the time zone sync. Otherwise the device zone is assigned first
        // and pending changes are checked afterwards, so an entry written by that assignment
        // triggers a commit.
        if (!data.isEmpty) {
            user.timeZone = TimeKeeper.getDeviceTimeZoneID()
            if (user.pendingUserChanges.containsKey("time_zone")) {
                Timber.d("Updating user time zone from '${user.guard.timeZone}' -> '${user.timeZone}'")

                user.commitChanges(MBApplication.getMainActivity(), false, false)
            }
        }

        user.onUserDataUpdated()

        MNCallback.safeInvoke(action)

        // The past-due popup check runs after the action. If create returns null, nothing is
        // shown.
        if (user.shouldShowPastDueReminderPopup()) {
            PastDuePopup.create()?.show()
        }
    }

    private fun userChangesSaved(value: Any?) {
        val data = value as UserData
        Timber.d("Saved user data successfully!")

        // Pending changes are cleared before the saved data replaces guard. Every registered
        // change callback then runs ahead of the stored action.
        user.clearChanges()
        user.guard = data
        user.onUserDataUpdated()

        for (callback in user.userChangesCallbacks) {
            MNCallback.safeInvoke(callback)
        }

        MNCallback.safeInvoke(action)
    }

}
