package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.handlers2.SettingsEventConsumer
import com.linkedin.oauth.LinkedInOAuth
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber

/**
 * The LinkedIn authorization dialog. It closes with a result intent: `result_success` and, on
 * success, `result_token` / `result_expires`; on failure `result_error`. As it shows it asks
 * LinkedIn for the picked account's token: SettingsEventConsumer 3 hands it to
 * app.dispatch3.CallbackDispatcher 6; no account is app.dispatch4.CallbackDispatcher 14.
 */
class ExternalLinkedInDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.continue_with_linkedin)
            setPadding(48, 48, 48, 48)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            val holder = LinkedInDialogHolder(this)
            val token = LinkedInOAuth.getAccessToken()
            if (token == null) app.dispatch4.CallbackDispatcher(holder, 14).accept(CommandError.genericClientError(getString(R.string.error_social_sign_in_unavailable)))
            else SettingsEventConsumer(3, app.dispatch3.CallbackDispatcher(holder, 6))
                .accept(LinkedInTokenData().also { it.token = token; it.expiresIn = LinkedInOAuth.EXPIRES_IN })
        }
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
