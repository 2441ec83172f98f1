package com.syrino.android.features.feed.navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Opens the detail screen of post [postId]: the loaded card ([postCard], else the one in [Feed])
 * is shown at once unless a refresh is asked for, otherwise the post is fetched first. The
 * success handler runs once the screen is shown, the error handler when the fetch fails.
 */
class PostNavigationBuilder(val postId: Long) : Serializable {
    /** The card to show; when set, no fetch is needed. */
    var postCard: PostCard? = null
    private var showSpinner = false
    private var logErrors = false
    private var forceRefresh = false
    private var instanceIndex = ""
    private var scrollToCourseMaterial = false
    private var commentId = -1L
    private var onSuccess: MNAction? = null
    private var onError: MNConsumer<CommandError>? = null

    /** Shows the loading dialog while the post is fetched. */
    fun withSpinner(spinner: Boolean): PostNavigationBuilder = apply { showSpinner = spinner }

    /** Logs a failed fetch. */
    fun withLoggingErrorHandler(): PostNavigationBuilder = apply { logErrors = true }

    /** Fetches the post even when its card is loaded (a course's contents may have changed). */
    fun withForceRefreshCourse(refresh: Boolean): PostNavigationBuilder = apply { forceRefresh = refresh }

    /** Opens an event post at occurrence [index]; blank for the default one. */
    fun withInstanceIndex(index: Any?): PostNavigationBuilder = apply { instanceIndex = index?.toString().orEmpty() }

    /** Scrolls the screen to the course material. */
    fun withScrollToCourseMaterial(): PostNavigationBuilder = apply { scrollToCourseMaterial = true }

    /** Scrolls the screen to comment [id]. */
    fun withScrollToCommentId(id: Long): PostNavigationBuilder = apply { commentId = id }

    fun withSuccessHandler(handler: MNAction?): PostNavigationBuilder = apply { onSuccess = handler }

    fun withErrorHandler(handler: MNConsumer<CommandError>?): PostNavigationBuilder = apply { onError = handler }

    /** Shows the post, fetching it first when needed. */
    fun go() {
        val card = postCard ?: Feed.get(postId)
        if (card != null && !forceRefresh) {
            show(card)
            return
        }
        if (showSpinner) LoadingDialog.showDark()
        NetworkPresenter.getPost(MBApplication.getMainActivity(), postId, MNConsumer { data ->
            if (showSpinner) LoadingDialog.close()
            show(Feed.storeCard(PostCard.create(data)) as PostCard)
        }, MNConsumer { error ->
            if (showSpinner) LoadingDialog.close()
            if (logErrors) Timber.w("Failed to open post %s: %s", postId, error.message)
            MNCallback.safeInvoke(onError, error)
        })
    }

    private fun show(card: PostCard) {
        PostDetailFragment.create(card, commentId).apply {
            arguments?.let { args ->
                if (instanceIndex.isNotBlank()) args.putString("instance_index", instanceIndex)
                if (scrollToCourseMaterial) args.putBoolean("scroll_to_course_material", true)
            }
        }.show()
        MNCallback.safeInvoke(onSuccess)
    }
}
