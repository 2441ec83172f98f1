/*
 * Finishes a post deep link once the post's space lookup returns. Case 0 receives the space and
 * either opens the web article editor for the post or shows a permission error. Any other case
 * receives the fetch error and only logs it. Both paths signal success, so this consumer never
 * ends the link as an error. SwitchingDeepLinkConsumer case 28 builds one instance for each
 * outcome, sharing the same post and context.
 */
package app.deeplink

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Opens the article editor for a post once its space is known; [caseIndex] 0 handles the space, others the fetch error.
 */
class PostDeepLinkConsumer(val post: PostData, val context: DeepLinkContext, val caseIndex: Int) : MNConsumer<Any>, Serializable {
        override fun acceptThrows(value: Any) {
            when (caseIndex) {
                0 -> DeepLinkRouter.run {
                    val space = value as OwnableSpace
                    // Edit rights are read from the post data wrapped as a PostCard, not from the
                    // fetched space.
                    if (PostCard.create(post).canCurrentUserEdit) {
                        WebUiNavigator
                            .inSpace(space)
                            .editArticle(context.postId)
                            .withQueryParameters(context.webSafeQueryParams)
                            .show()
                    } else {
                        DialogUtil.showError(R.string.you_dont_have_permission_to_edit_this_post)
                    }
                    // Success is signalled whether the editor opened or the permission dialog was
                    // shown.
                    context.signalSuccess()
                }
                else -> DeepLinkRouter.run {
                    // This bare cast only checks the type, so a value that is not a CommandError
                    // throws before the log line runs.
                    value as CommandError
                    Timber.e("Unable to fetch space: ${post.spaceId}")
                    context.signalSuccess()
                }
            }
        }
    }
