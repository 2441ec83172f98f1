/*
 * Shows a body field prefilled with "@" and a send button. post() trims the text and refuses it
 * unless it holds an @mention. Otherwise it sends the text as a post body to the space, with a
 * success toast and a step back, or an error toast on failure.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment

/** Invites members of the network by @mentioning them in a post written in the space. */
class InvitePostFragment : MBFragment() {

    val spaceId: Long by lazy { requireArguments().getLong(SPACE) }

    lateinit var bodyField: EditText
        private set

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, column) = InviteScreenViews.column(inflater.context)
        InviteScreenViews.title(column, getString(R.string.ambassador_invite_at_mention))
        InviteScreenViews.text(column, getString(R.string.ambassador_invite_at_mention_description))
        bodyField = InviteScreenViews.field(column, getString(R.string.invite_post_hint), R.id.invite_post_body)
        // The leading @ starts the text as a mention; a bare "@" left untouched still fails the
        // check in post().
        bodyField.setText("@")
        InviteScreenViews.button(column, getString(R.string.invite_post_send)) { post() }
        return root
    }

    /** Writes the post; a text without an @mention is refused. */
    fun post() {
        val body = bodyField.text.toString().trim()
        // Example: "@" and "hi @" fail, because MENTION needs at least one word character after
        // the @; "hi @ana" passes.
        if (!MENTION.containsMatchIn(body)) {
            ToastUtil.showError(R.string.invite_post_no_mention)
            return
        }
        // The body sent is the trimmed text, the same one checked above.
        NetworkPresenter.createPost(this, spaceId, mapOf("type" to "post", "body" to body), {
            ToastUtil.showSuccess(R.string.invite_post_sent)
            navigator.goBack()
        }, { ToastUtil.showError(it) })
    }

    companion object {
        private const val SPACE = "space"
        private val MENTION = Regex("@\\w+")

        @JvmStatic
        fun createForSpace(spaceId: Long): InvitePostFragment = InvitePostFragment().withArgs(SPACE to spaceId)
    }
}
