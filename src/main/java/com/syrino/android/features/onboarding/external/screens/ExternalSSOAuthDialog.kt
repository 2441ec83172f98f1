package com.syrino.android.features.onboarding.external.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.MBDialog
import settings.callbacks.SwitchableAction
import timber.log.Timber

/**
 * A network's single sign-on page in a dialog ([ARGUMENT_TITLE] above the page at [ARGUMENT_URL]).
 * When the page sends the member back to the app with a token, the sign-on is complete
 * (SwitchableAction kind 7): the dialog closes with `result_success` and `result_token`.
 */
class ExternalSSOAuthDialog : MBDialog() {

    /** The token the page handed back; null until then. */
    var token: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(context).apply {
            text = arguments?.getString(ARGUMENT_TITLE).orEmpty()
            setPadding(48, 32, 48, 32)
        })
        val page = WebView(context)
        page.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url ?: return false
                val found = uri.getQueryParameter(TOKEN_PARAMETER)
                if (found.isNullOrBlank() || !UrlUtil.isDeepLink(uri.toString())) return false
                token = found
                SwitchableAction(this@ExternalSSOAuthDialog, 7).run()
                return true
            }
        }
        column.addView(page, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        arguments?.getString(ARGUMENT_URL)?.takeIf { it.isNotBlank() }?.let { page.loadUrl(it) }
        return column
    }

    /** The sign-on ended: the dialog closes with the token (or without one, as a failure). */
    fun onAuthActionComplete() {
        val received = token
        Timber.d("SSO authorization complete (token received: %s)", received != null)
        setReturnIntent(Intent().putExtra("result_success", received != null).putExtra("result_token", received))
        dismiss()
    }

    companion object {
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_URL = "url"
        private const val TOKEN_PARAMETER = "token"

        /** The dialog showing [url] under [title]. */
        @JvmStatic
        fun create(title: String, url: String): ExternalSSOAuthDialog = ExternalSSOAuthDialog().apply {
            arguments = Bundle().apply {
                putString(ARGUMENT_TITLE, title)
                putString(ARGUMENT_URL, url)
            }
        }
    }
}
