package com.syrino.android.features.content.composer.component

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The composer's state: the [draftPost] being written (kept across leaving the composer, see
 * [draftFor]), the upload progress and whether it is sending.
 */
class ComposerComponentModel @JvmOverloads constructor(
    var draftPost: BaseDraft = DraftQuickPost(0L)
) : BaseComponentModel<ComposerComponentModel>() {

    /** Upload progress of an attachment, 0–100. */
    var uploadProgress: Int = 100
        private set

    val progressConsumer: MNConsumer<Int> = MNConsumer { progress ->
        uploadProgress = progress.coerceIn(0, 100)
        markDirty()
    }

    // region composer view
    var analyticsContext: AnalyticsContext = AnalyticsContext()

    /** The most characters a post takes. */
    var inputLimit: Int = DEFAULT_INPUT_LIMIT

    /** The remaining-characters counter shows once the text is near [inputLimit]. */
    val showInputLimit: Boolean get() = draftPost.body.length >= inputLimit - INPUT_LIMIT_WARNING

    var supportAtMentions: Boolean = true
    var supportHashtags: Boolean = true

    /** The hashtag list is open. */
    var hashtagsToggled: Boolean = false

    /** The token being typed is an @mention. */
    val isQueryTokenAtMention: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("@")

    /** The token being typed is a #hashtag. */
    val isQueryTokenHashtag: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("#")

    /** Told to open (true) or close the mention list. */
    var onToggleMentions: MNConsumer<Boolean>? = null

    /** Told to open (true) or close the hashtag list. */
    var onToggleHashtags: MNConsumer<Boolean>? = null

    /** Runs after each edit of the text. */
    var onTextEdited: MNAction? = null
    // endregion

    /** The post button is enabled once there is something to send and no upload runs. */
    val canPost: Boolean get() = !draftPost.isEmpty && uploadProgress >= 100 && !draftPost.isUploading && !isBusy

    /** Makes the space's draft a poll, or a poll a plain post again, keeping its text and attachments. */
    fun togglePoll() {
        val old = draftPost
        draftPost = (if (old is DraftPoll) DraftQuickPost(old.spaceId) else DraftPoll(old.spaceId)).also { draft ->
            draft.body = old.body
            old.uploadedAssets.filter { it.id in old.assetIds }.forEach(draft::addUploadedAsset)
            drafts[old.spaceId] = draft
        }
    }

    /**
     * Sends the draft as a new post in its space. Nothing is sent while [canPost] is false. The
     * written post goes to the top of its space's feed, then [onSuccess] gets its card.
     */
    fun post(handler: SubscriptionHandler?, onSuccess: MNConsumer<PostCard>?, onError: MNConsumer<CommandError>?): Boolean {
        if (!canPost) return false
        val draft = draftPost
        markBusy()
        NetworkPresenter.createPost(handler, draft.spaceId, draft.toFields(), MNConsumer { data ->
            val card = PostCard.create(data)
            Feed.getOrCreateFeedInstanceForSpace(draft.spaceId).addToTop(card)
            draft.clear()
            drafts.remove(draft.spaceId)
            draftPost = draftFor(draft.spaceId)
            markIdle()
            onSuccess?.accept(Feed.get(card.id) ?: card)
        }, MNConsumer { error ->
            markIdle()
            onError?.accept(error)
        })
        return true
    }

    companion object {
        const val DEFAULT_INPUT_LIMIT = 5000
        private const val INPUT_LIMIT_WARNING = 200
        private val drafts = HashMap<Long, BaseDraft>()

        /** The quick-post draft of space [spaceId]: the same one until it is posted. */
        @JvmStatic
        fun draftFor(spaceId: Long): BaseDraft = drafts.getOrPut(spaceId) { DraftQuickPost(spaceId) }
    }
}
