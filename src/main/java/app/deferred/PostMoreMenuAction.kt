/*
 * Action run after a post's more-menu choice, in one of two modes fixed by the constructor:
 * finishing a mute or unmute, or acting on an Edit selection. The mute mode closes the loading
 * dialog and shows a toast naming the post type. The edit mode opens an editor or dialog matched
 * to the card's runtime class, or reports back through the callback with a MoreMenuResult.
 */
package app.deferred

import app.async.BlacklistCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class PostMoreMenuAction private constructor(
    // 0 finishes a mute/unmute, anything else handles the edit selection
    val type: Int,
    val post: PostCard,
    val isMuteActionSelected: Boolean,
    val callback: MNConsumer<Any?>
) : MNAction, Serializable {

    /**
     * Argument order alone picks the mode. Post first gives type 1 (edit), and the flag first
     * gives type 0 (mute finish).
     */
    constructor(
        post: PostCard,
        isMuteActionSelected: Boolean,
        callback: MNConsumer<*>
    ) : this(1, post, isMuteActionSelected, callback as MNConsumer<Any?>)

    constructor(
        isMuteActionSelected: Boolean,
        post: PostCard,
        callback: MNConsumer<*>
    ) : this(0, post, isMuteActionSelected, callback as MNConsumer<Any?>)

    override fun runThrows() {
        when (type) {
            0 -> {
                LoadingDialog.close()
                // Only a completed mute marks the current user's first mute and notifies the
                // callback, with MoreMenuResult.create(4). An unmute shows a neutral toast and
                // does not call back.
                if (isMuteActionSelected) {
                    User.current().markFirstMute()
                    ToastUtil.showDefault(
                        MNString.fromStringRes(
                            R.string.mute_success_toast_template,
                            post.postTypeFriendly
                        )
                    )
                    MNCallback.safeInvoke(callback, MoreMenuResult.create(4))
                } else {
                    ToastUtil.showNeutral(
                        MNString.fromStringRes(
                            R.string.unmute_success_toast_template,
                            post.postTypeFriendly
                        )
                    )
                }
            }

            else -> {
                Timber.d("Edit Selected")
                // The class checks run in order, and any PostCard that matches none of them
                // reaches the fallback branch.
                when (post) {
                    is EventCard -> {
                        // In edit mode the flag chooses between two paths. When true, a
                        // single-vs-all-instance dialog opens, whose two choices carry
                        // BlacklistCallback types 8 and 9. When false, the web event editor opens.
                        if (isMuteActionSelected) {
                            DialogUtil.showSingleVsAllInstanceDialog(
                                4,
                                true,
                                BlacklistCallback(post, 8),
                                BlacklistCallback(post, 9)
                            )
                        } else {
                            WebUiNavigator
                                .inNetwork()
                                .editEvent(post)
                                .show()
                        }
                    }

                    is ArticleCard -> {
                        WebUiNavigator
                            .inNetwork()
                            .editArticle(post)
                            .show()
                    }

                    is QuickPostCard, is PollCard -> {
                        // Quick posts and polls have no editor opened here, so the callback
                        // receives MoreMenuResult.create(6) instead.
                        MNCallback.safeInvoke(callback, MoreMenuResult.create(6))
                    }

                    else -> {
                        Timber.d("Got a non-valid PostCard type for Edit more menu action! '${post.id}'")
                        // An unmatched card still answers the callback, with a default
                        // MoreMenuResult. As a result, every edit path except events and articles
                        // calls back.
                        MNCallback.safeInvoke(callback, MoreMenuResult())
                    }
                }
            }
        }
    }
}
