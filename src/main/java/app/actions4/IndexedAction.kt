/*
 * Maps an integer index to one fixed UI or logging side effect, so a single serializable action
 * type can stand for many small callbacks. Only the index is stored. runThrows branches on it, and
 * index 11 builds a chooser dialog whose two entries are new instances with indexes 9 and 10.
 */
package app.actions4

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import timber.log.Timber

class IndexedAction : MNAction, Serializable {
    val index: Int

    constructor(index: Int) {
        this.index = index
    }

    // Runs the action selected by index; any index not listed runs the last one
    override fun runThrows() {
        // Indexes 0, 1, 2, 5, 6, 7, 13, 14 and 15 return without doing anything. Listing them
        // separately keeps them out of the fallback at the end.
        if (index == 0) {
            return
        }
        if (index == 1) {
            return
        }
        if (index == 2) {
            return
        }
        if (index == 3) {
            LoadingDialog.close()
            return
        }
        if (index == 4) {
            LoadingDialog.close()
            ToastUtil.Companion.showNeutral(R.string.deleted)
            return
        }
        if (index == 5) {
            return
        }
        if (index == 6) {
            return
        }
        if (index == 7) {
            return
        }
        if (index == 8) {
            FullScreenContainerDialog.dismissIfShowing()
            return
        }
        if (index == 9) {
            // Index 9 passes true and index 10 passes false to the same calendar-link lookup. Both
            // then open the resulting link in the browser.
            AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(true))
            return
        }
        if (index == 10) {
            AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(false))
            return
        }
        if (index == 11) {
            var smallDialogBuilder = SmallDialogBuilder()
            // Picking an entry runs a fresh IndexedAction, so this dialog leads back into this
            // method with index 9 or 10.
            smallDialogBuilder.addAction(ActionWithTitle(R.string.sync_my_rsvps, IndexedAction(9)))
            smallDialogBuilder.addAction(ActionWithTitle(R.string.sync_all_events, IndexedAction(10)))
            smallDialogBuilder.show()
            return
        }
        if (index == 12) {
            Timber.Forest.w("Could not load background image. Caller will have to fall back to using the URL")
            return
        }
        if (index == 13) {
            return
        }
        if (index == 14) {
            return
        }
        if (index == 15) {
            return
        }
        if (index == 16) {
            Timber.Forest.d("Successfully refreshed current user.")
            return
        }
        // Reached by 17 and above and by negative indexes. For example, IndexedAction(-1) or
        // IndexedAction(20) broadcasts notifications first and then closes the loading dialog.
        NotificationManager.broadcastNotificationUpdate()
        LoadingDialog.close()
    }
}
