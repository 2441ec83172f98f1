package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs after a support-chat step that needs no state, by [kind]: 21 registering the member with
 * support chat failed (the dark loading dialog closes and the report-a-problem page opens instead);
 * any other kind only closes the loading dialog.
 */
class StaticHandler(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
        if (kind == 21) UrlUtil.handleUrl(AppConfig.reportProblemLink)
    }
}
