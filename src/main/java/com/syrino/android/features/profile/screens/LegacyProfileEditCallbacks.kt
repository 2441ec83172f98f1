package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The legacy profile edit's changes were saved ([kind] 1): ProfileScreenAction 1 tells so, runs
 * [action] and closes the loading dialog; the member's own profile open under the editor shows the
 * saved profile again.
 */
class LegacyProfileEditCallback(
    private val fragment: LegacyProfileEditFragment,
    private val action: MNAction,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        ProfileScreenAction(fragment, action, kind).run()
        val screens = com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.childFragmentManager?.fragments.orEmpty()
        screens.filterIsInstance<LegacyProfileFragment>()
            .filter { runCatching { it.person.isCurrentUser }.getOrDefault(false) && it.view != null }
            .forEach { ProfileActionConsumer2(it, 3).accept(User.current().toPerson()) }
    }
}

/** A profile screen's request failed ([kind] 12: saving the member's changes): closes the loading dialog and shows the error. */
class ProfileScreensCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        LoadingDialog.close()
        DialogUtil.showError(error)
    }
}
