package com.syrino.android.app.deferred

import app.deferred.MemberRelationAction
import app.deferred.MutePostAction
import app.handlers2.DialogResultAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * An entry of a post's more menus. [result] is the code the menu's dismiss listener reports:
 * kind 1 (save) leaves 1 there for the screen to act on; the other kinds set [HANDLED] and report
 * themselves. Kind 2 mutes or unmutes the post type, 4 reports the post, 5 blocks its author,
 * 6 hides it from the feed. The (card, result, onDismiss) constructor is the delete entry (kind 7).
 */
class PostMenuItemAction private constructor(
    val kind: Int,
    val result: AtomicInteger,
    val card: PostCard,
    val onDismiss: MNConsumer<MoreMenuResult>
) : MNAction, Serializable {

    constructor(result: AtomicInteger, card: PostCard, onDismiss: MNConsumer<MoreMenuResult>, kind: Int) :
        this(kind, result, card, onDismiss)

    constructor(card: PostCard, result: AtomicInteger, onDismiss: MNConsumer<MoreMenuResult>) :
        this(7, result, card, onDismiss)

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        val consumer = onDismiss as MNConsumer<Any?>
        when (kind) {
            1 -> result.set(1)
            2 -> MutePostAction(result, card, !card.hasCurrentUserMuted, consumer).run()
            4 -> {
                result.set(HANDLED)
                val done = app.async.BlacklistCallback(card, 10)
                SmallDialogBuilder()
                    .withTitle(MNString.fromStringRes(R.string.report_post_template, card.postTypeFriendly))
                    .addAction(ActionWithTitle(R.string.not_interesting, app.deferred.PostBlacklistAction(card, done, onDismiss, 0)))
                    .addAction(ActionWithTitle(R.string.offensive, app.deferred.PostBlacklistAction(card, done, onDismiss, 1)))
                    .addAction(ActionWithTitle(R.string.spam, app.deferred.PostBlacklistAction(card, done, onDismiss, 2)))
                    .withCancelIfGutterEmpty(true)
                    .show()
            }
            5 -> {
                result.set(HANDLED)
                MemberRelationAction(
                    Person.create(card.creator),
                    MNConsumer<String> { MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5)) },
                    3
                ).run()
            }
            6 -> {
                result.set(HANDLED)
                DialogUtil.blacklistPost(card, BlacklistTypes.NOT_INTERESTING, MNAction { }, onDismiss)
            }
            else -> {
                result.set(HANDLED)
                LoadingDialog.showDark()
                NetworkPresenter.deletePost(
                    FragmentNavigator.subscriptionHandler,
                    card.postId,
                    DialogResultAction(9, consumer),
                    // ResponseRouter 9 logs "Failed to delete post" and passes the error on.
                    app.dispatch2.ResponseRouter(9, MNConsumer<Any?> { error ->
                        LoadingDialog.close()
                        ToastUtil.showError(error as CommandError)
                    })
                )
            }
        }
    }

    companion object {
        /** Left in the result by entries that report on their own: the dismiss listener's report is ignored. */
        const val HANDLED = 100
    }
}
