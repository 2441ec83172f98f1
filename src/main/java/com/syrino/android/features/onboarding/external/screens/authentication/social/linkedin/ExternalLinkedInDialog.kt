package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber

/**
 * The LinkedIn authorization dialog. It closes with a result intent: `result_success` and, on
 * success, `result_token` / `result_expires`; on failure `result_error`.
 */
class ExternalLinkedInDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.continue_with_linkedin)
            setPadding(48, 48, 48, 48)
        }

    companion object {
        /** Ends [dialog] with the failure [error] in its result. */
        @JvmStatic
        fun handleAuthError(dialog: ExternalLinkedInDialog, error: CommandError) {
            Timber.w("LinkedIn authorization failed: %s", error.message)
            dialog.setReturnIntent(Intent().putExtra("result_success", false).putExtra("result_error", error.message))
            dialog.dismiss()
        }
    }
}
