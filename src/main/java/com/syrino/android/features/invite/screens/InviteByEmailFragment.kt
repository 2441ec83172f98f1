package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/**
 * Invites people to a space by e-mail: addresses separated by commas, spaces or new lines, and a
 * message prefilled with the e-mail invite text. A malformed address stops the send.
 */
class InviteByEmailFragment : MBFragment() {

    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }
    private val emailMessage: String by lazy { getArgumentSafe(EMAIL_MESSAGE, "") }

    lateinit var emailsField: EditText
        private set
    lateinit var messageField: EditText
        private set

    /** True while the invitations are being sent. */
    var isSending = false
        private set

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_invite_email))
        emailsField = InviteScreenViews.field(column, getString(R.string.invite_email_addresses_hint), R.id.invite_email_addresses)
        messageField = InviteScreenViews.field(column, getString(R.string.invite_email_message_hint), R.id.invite_email_message)
        messageField.setText(emailMessage)
        InviteScreenViews.button(column, getString(R.string.invite_send)) { send() }
        return root
    }

    /** Sends the invitations; refuses when there is no address or one is malformed. */
    fun send() {
        if (isSending) return
        val emails = parseEmails(emailsField.text.toString())
        val invalid = emails.firstOrNull { !isValidEmail(it) }
        when {
            emails.isEmpty() -> ToastUtil.showError(R.string.invite_email_missing)
            invalid != null -> ToastUtil.showError(MNString.fromStringRes(R.string.invite_email_invalid_template, invalid))
            else -> {
                isSending = true
                NetworkPresenter.inviteByEmail(this, spaceId, emails, messageField.text.toString(), {
                    isSending = false
                    ToastUtil.showSuccess(R.string.invite_email_sent)
                    navigator.goBack()
                }, {
                    isSending = false
                    ToastUtil.showError(it)
                })
            }
        }
    }

    companion object {
        private const val SPACE = "space"
        private const val EMAIL_MESSAGE = "email_message"
        private const val MESSAGE = "message"

        /** The addresses in [text], split on commas, semicolons and white space. */
        @JvmStatic
        fun parseEmails(text: String): List<String> =
            text.split(',', ';', ' ', '\n', '\t').map { it.trim() }.filter { it.isNotEmpty() }

        @JvmStatic
        fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /** The e-mail invite for [spaceId], prefilled with [emailMessage]; [message] is the plain invite text. */
        @JvmStatic
        fun createForSpace(spaceId: Long, emailMessage: MNString, message: MNString): InviteByEmailFragment =
            InviteByEmailFragment().withArgs(
                SPACE to spaceId,
                EMAIL_MESSAGE to emailMessage.toString(),
                MESSAGE to message.toString()
            )
    }
}
