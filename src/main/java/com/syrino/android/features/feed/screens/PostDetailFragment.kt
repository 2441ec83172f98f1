package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.views.StickyToastView
import com.syrino.android.app.models.strings.MNString

/**
 * A post with its comments (argument "post_id", optional "comment_id" to centre on). The post is
 * read from [Feed] or loaded, then its comments; the box at the bottom writes a comment (or a
 * reply, after [branchComment]); an empty comment is not sent.
 */
class PostDetailFragment : MBFragment(), FeedHost {

    val postId: Long get() = getArgumentSafe(ARG_POST_ID, 0L)

    /** The comment to highlight (a comment link), or -1. */
    val highlightId: Long get() = getArgumentSafe(ARG_COMMENT_ID, -1L)

    /** The rows; set once the post is known. */
    lateinit var postDetail: PostDetail
        private set

    /** The comment being written, kept while the screen lives. */
    var draft: DraftComment = DraftComment(0L)
        private set

    private lateinit var rows: androidx.recyclerview.widget.RecyclerView
    lateinit var commentText: EditText
        private set
    lateinit var messageText: TextView
        private set

    fun postCard(): PostCard = postDetail.card

    fun currentPostCard(): PostCard = postCard()

    fun hasPost(): Boolean = this::postDetail.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        rows = androidx.recyclerview.widget.RecyclerView(context).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        }
        // The post's "more" menu (cheer, comment, share, save, mute, edit...) opens from here.
        val more = Button(context).apply {
            text = context.getString(R.string.more_options)
            setOnClickListener { if (hasPost()) DispatchLambda(this@PostDetailFragment, 1).invoke(null) }
        }
        commentText = EditText(context).apply {
            id = R.id.comment_text
            hint = context.getString(R.string.write_a_comment)
        }
        messageText = TextView(context)
        val send = Button(context).apply {
            id = R.id.comment_send_button
            text = context.getString(R.string.send)
            setOnClickListener { sendComment() }
        }
        floatingBadge = StickyToastView(context).apply { visibility = View.GONE }
        setUpComposerBar()
        commentText.visibility = View.GONE
        send.visibility = View.GONE
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(floatingBadge)
            addView(more)
            addView(rows, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(messageText)
            addView(commentText)
            addView(send)
            addView(composerBar.createView(inflater, this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val card = Feed.get(postId)
        if (card != null) start(card)
        else NetworkPresenter.getPost(this, postId, MNConsumer { start(Feed.storeCard(PostCard.create(it)) as PostCard) }, MNConsumer { showMessage(it) })
    }

    private fun start(card: PostCard) {
        postDetail = PostDetail(card).apply { focusedCommentId = highlightId }
        draft = DraftComment(card.postId)
        rows.adapter = recyclerAdapter
        postDetail.fetchComments(this, PostDetailActionRunner(this, 7), MNConsumer<CommandError> { showMessage(it) })
    }

    /** The rows' components, in order (the post's first, then its comments). */
    fun rowComponents(): List<BaseComponent<*, *>> = if (!this::rows.isInitialized) emptyList()
        else (0 until rows.childCount).mapNotNull { (rows.getChildViewHolder(rows.getChildAt(it)) as? ComponentViewHolder)?.component }

    /** The components of the post's attachments (images, videos, files), shown under its text. */
    val attachmentComponents: List<BaseComponent<*, *>>
        get() = rowComponents().filterIsInstance<PostCardComposite>().flatMap { it.attachmentComponents }

    /** Draws the rows again from [postDetail], through [recyclerAdapter]. */
    fun repopulateFeeds() {
        if (!hasPost() || !this::rows.isInitialized) return
        recyclerAdapter.notifyDataSetChanged()
    }

    fun onLoadingFinished() {
        repopulateFeeds()
    }

    /** The next comment written answers comment [commentId]. */
    fun branchComment(commentId: Long) {
        draft.replyToId = commentId
        commentText.requestFocus()
    }

    /** Sends the comment box's text; an empty comment is not sent. */
    fun sendComment(): Boolean {
        if (!hasPost()) return false
        draft.body = commentText.text.toString()
        val sent = postDetail.commitDraft(this, draft, MNConsumer<Any?> {
            commentText.setText("")
            draft.replyToId = 0L
            showMessage(null)
            repopulateFeeds()
        }, MNConsumer<CommandError> { showMessage(it) })
        if (!sent) messageText.text = getString(R.string.comment_is_empty)
        return sent
    }

    /** Events from the app's bus: a changed post reloads its card. */
    suspend fun handlePayload(payload: Any?) {
        if (payload is PostCard && hasPost() && payload.postId == postId) {
            postDetail.replaceCard(payload)
            repopulateFeeds()
        }
    }

    private fun showMessage(error: CommandError?) {
        if (this::messageText.isInitialized) messageText.text = error?.message.orEmpty()
    }

    // region bus events the comment rows pass on
    /**
     * A bus [event] no comment row took: a thumbnail made for this post's video marks the card
     * for reload and runs [onChanged] (which redraws); any other event is left alone.
     */
    fun handleEvent(event: com.syrino.android.app.events.Event, onChanged: MNAction) {
        val card = Feed.get(postId) ?: return
        if (event is com.syrino.android.features.media.attachments.video.events.VideoAssetThumbnailUpdatedEvent &&
            card.post.assets.any { it.isVideo && it.id == event.externalAssetId }) {
            card.updateFromRealtime(event)
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onChanged)
        }
    }
    // endregion

    // region rows' callbacks: what PostDetailAdapter's components call
    /** True while the list may take vertical scrolls (a card swiped sideways turns it off). */
    var isHostScrollIntercepting: Boolean = true
        private set

    override fun toggleHostScrollIntercept(intercept: Boolean) {
        isHostScrollIntercepting = intercept
    }

    /** The post's content is laid out: a comment link scrolls to its comment. */
    fun onContentReady() {
        if (hasPost() && highlightId > 0L) postDetail.focusedCommentId = highlightId
    }

    /** A comment author's name was tapped: the author's profile opens. */
    fun handleProfileClickEvent(comment: Comment) {
        // ProfileFragment lives in the profile feature; its factory is reached by name, as
        // FragmentNavigator.goToMyProfile does.
        runCatching {
            val type = Class.forName("com.syrino.android.features.profile.screens.ProfileFragment")
            val fragment = type.getMethod("createForUser", Long::class.javaPrimitiveType).invoke(null, comment.author.id)
            com.syrino.android.app.navigation.FragmentNavigator.showFragment(fragment as androidx.fragment.app.Fragment)
        }
    }

    /** A comment's media was tapped: its first asset opens. */
    fun handleMediaClickEvent(comment: Comment) {
        comment.assets.firstOrNull()?.let { com.syrino.android.models.utils.UrlUtil.handleUrl(it.url) }
    }

    /** Cheers [comment] ([cheer] true) or takes the cheer back; the row of [model] redraws with the result. */
    fun cheerContent(comment: Comment, cheer: Boolean, model: CommentModel) {
        val wanted = if (comment.isCheered) false else cheer
        val apply = {
            comment.isCheered = wanted
            comment.cheersCount = (comment.cheersCount + if (wanted) 1 else -1).coerceAtLeast(0)
            model.markDirty()
        }
        if (wanted) NetworkPresenter.cheer(this, comment.postId, comment.id, MNConsumer { apply() }, MNConsumer<CommandError> { showMessage(it) })
        else NetworkPresenter.uncheer(this, comment.postId, comment.id, MNAction { apply() }, MNConsumer<CommandError> { showMessage(it) })
    }

    /**
     * The next comment written answers [comment] (its thread's root for a reply); from the reply
     * icon ([adapter] given) a comment with replies shows or hides them instead.
     */
    @JvmOverloads
    fun branchComment(comment: Comment, model: CommentModel, adapter: PostDetailAdapter? = null) {
        val row = rowComponents().firstOrNull { it.componentModel === model }
        if (adapter != null && row != null) app.async.DispatchingConsumer(11, model, this, adapter, row).accept(null)
        else branchComment(if (comment.hasParent()) comment.parentId else comment.id)
    }

    /** The options of [comment] (Share, Edit, Reply, Delete...), opened from [menuLauncher] (DispatchingConsumer 12). */
    fun seeCommentOptions(menuLauncher: View, comment: Comment, model: CommentModel, adapter: PostDetailAdapter) {
        val holder = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }
            .filterIsInstance<ComponentViewHolder>().firstOrNull { it.component.componentModel === model } ?: return
        app.async.DispatchingConsumer(12, model, holder, this, adapter).accept(null)
    }

    /** Touches on a comment's action bar; none are intercepted. */
    fun getTouchHandler(): View.OnTouchListener? = null

    /** A "see more" row was tapped: the [count] comments in [direction] are loaded. */
    fun onCommentPagerClicked(item: CommentPagerItem, component: CommentPagerComponent, adapter: PostDetailAdapter, count: Int, direction: Int) {
        component.model.markBusy()
        val done = MNAction {
            component.model.markIdle()
            adapter.notifyDataSetChanged()
            repopulateFeeds()
        }
        val failed = MNAction { component.model.markIdle() }
        if (item.hasParent) postDetail.paginateChildComments(this, direction, item.parentId, done, failed)
        else postDetail.paginateRootComments(this, direction, done, failed)
    }

    /** A "write a reply" row was tapped: the box answers its thread. */
    fun seeCommentReplies(item: CommentReplyItem) {
        if (item.parentId > 0L) branchComment(item.parentId) else commentText.requestFocus()
    }
    // endregion

    // region root post menu: what DispatchLambda reads
    /** The post at the top of the screen, the one the root "more" menu acts on. */
    val rootPost: PostCard get() = postCard()

    /** The feed this screen was opened from (argument "feed_context"); FeedContext.NONE when opened by link. */
    val hostContext: Int get() = getArgumentSafe(ARG_FEED_CONTEXT, com.syrino.android.features.feed.constants.FeedContext.NONE)

    /** The comment rows as a list whose positions are row indexes (what DispatchRunnable scrolls). */
    inner class RowList {
        fun smoothScrollToPosition(position: Int) = scrollToRow(position)
    }

    /** Holds the rows' list, as the list screens' recycler containers do. */
    inner class RowsContainer {
        val recycler: RowList = RowList()
    }

    val recyclerContainer: RowsContainer by lazy { RowsContainer() }

    /** The post shown (same as [postCard]). */
    fun getPost(): PostCard = postCard()

    /** A comment is being sent; a failed send clears it. */
    var isSubmitting: Boolean = false

    /** The next comment written answers [comment] (its thread's root for a reply). */
    fun replyToComment(comment: Comment) = branchComment(if (comment.hasParent()) comment.parentId else comment.id)

    /** Starts writing a reply to [comment]. */
    fun startReply(comment: Comment) = replyToComment(comment)

    /**
     * Puts [replacement] (the server's copy of an edited comment) in place of [comment] and
     * redraws; without a replacement nothing changes.
     */
    fun replaceComment(comment: Comment, replacement: Comment?) {
        if (replacement == null || !hasPost()) return
        val index = postDetail.findCommentIndex(comment.id)
        if (index < 0) return
        (postDetail.items[index] as CommentItem).setComment(replacement)
        repopulateFeeds()
    }

    /** The next comment written starts a new thread under the post. */
    fun replyToRootThread() {
        draft.replyToId = 0L
        commentText.requestFocus()
    }
    // endregion

    // region composer bar and floating badge
    /** The comment box: its send writes the comment through [sendComment]. */
    val composerBar = ComposerBarComponent(ComposerBarModel())

    private var floatingBadge: StickyToastView? = null

    /** The rows as a list adapter (for callers that rebind rows). */
    val recyclerAdapter: PostDetailAdapter by lazy { PostDetailAdapter(this) }

    var floatingBadgeStyle: StickyToastView.Style = StickyToastView.Style.DEFAULT
        set(value) {
            field = value
            renderFloatingBadge()
        }
    var floatingBadgeTitle: String = ""
        set(value) {
            field = value
            renderFloatingBadge()
        }

    /** The icon at the badge's right, or null for none. */
    var floatingBadgeIcon: Int? = null
        set(value) {
            field = value
            renderFloatingBadge()
        }
    var floatingBadgeClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            renderFloatingBadge()
        }
    var shouldShowFloatingBadge: Boolean = false
        set(value) {
            field = value
            renderFloatingBadge()
        }

    /** The badge was tapped: the next load scrolls to the newest comments. */
    var isNavigatingFromFloatingBadge: Boolean = false

    /** The scroll position to restore after loading, or -1. */
    var startingScrollPosition: Long = -1L

    private fun renderFloatingBadge() {
        val badge = floatingBadge ?: return
        badge.setStyle(floatingBadgeStyle)
        badge.setTitle(floatingBadgeTitle)
        floatingBadgeIcon?.let { badge.setRightIcon(it) } ?: badge.clearRightIcon()
        badge.setOnClickListener(floatingBadgeClickListener)
        badge.visibility = if (shouldShowFloatingBadge) View.VISIBLE else View.GONE
    }

    private fun setUpComposerBar() {
        composerBar.model.apply {
            draftRepositoryKey = "post_detail:$postId"
            spaceId = if (hasPost()) postCard().spaceId else 0L
            analyticsContext.screenName = "post detail"
            commitButtonTextRes = R.string.send
            hintText = MNString.fromStringRes(R.string.write_a_comment)
            supportFileAttachments = false
            supportVideoAttachments = false
            supportGifAttachments = false
            // "Image" picks a photo in the gallery and uploads it; the comment sends it with its text.
            onAttachImageClickListener = {
                com.syrino.android.presenters.utils.ExternalServiceHelper.openMediaGallery(arrayOf("image/*"), null, MNConsumer { picked ->
                    picked.whenPresent { file ->
                        composerBar.setUploading(true)
                        draft.attachAsset(this@PostDetailFragment, MNConsumer { composerBar.setUploading(false) },
                            MNConsumer { error -> composerBar.setUploading(false); showMessage(error) }, file)
                    }
                })
            }
            // The bar marks itself busy before this runs; it is idle again once the comment left.
            onCommitClickListener = {
                commentText.setText(draft.body)
                this@PostDetailFragment.draft.assetIds.apply { clear(); addAll(draft.assetIds) }
                if (sendComment()) {
                    draft.clear()
                    markDirty()
                }
                markIdle()
            }
        }
    }

    /** Moves the input focus to the comment box. */
    internal fun ComposerBarComponent.focus() {
        if (hasView()) editText.requestFocus()
    }

    /** Scrolls the comments to the newest one. */
    fun scrollToEnd() {
        if (this::rows.isInitialized) rows.post { rows.scrollToPosition(recyclerAdapter.itemCount - 1) }
    }

    /** Scrolls to row [position] (the saved starting position). */
    fun scrollToRow(position: Int) {
        if (!this::rows.isInitialized || position !in 0 until recyclerAdapter.itemCount) return
        rows.post { rows.smoothScrollToPosition(position) }
    }

    /** Keeps the last rows clear of the comment box under them. */
    fun marginizeStickerButton() {
        if (!this::rows.isInitialized || !composerBar.hasView()) return
        rows.setPadding(rows.paddingLeft, rows.paddingTop, rows.paddingRight, composerBar.rootView.height)
    }
    // endregion

    companion object {
        const val ARG_POST_ID = "post_id"
        const val ARG_COMMENT_ID = "comment_id"
        const val ARG_FEED_CONTEXT = "feed_context"

        /** The detail of post [postId] (loaded when it is not in [Feed]), centred on [commentId] when > 0. */
        @JvmStatic
        @JvmOverloads
        fun createForPost(postId: Long, commentId: Long = -1L): PostDetailFragment = PostDetailFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_POST_ID, postId)
                putLong(ARG_COMMENT_ID, commentId)
            }
        }

        /** The detail of [card] (kept in [Feed] so the screen finds it). */
        @JvmStatic
        @JvmOverloads
        fun create(card: PostCard, commentId: Long = -1L): PostDetailFragment {
            Feed.storeCard(card)
            return PostDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_POST_ID, card.postId)
                    putLong(ARG_COMMENT_ID, commentId)
                }
            }
        }

        // region space and event pages
        /** The post [card] shown as a space's page tab (argument "page": "space_page"). */
        @JvmStatic
        fun createForSpacePage(card: PostCard, commentId: Long): PostDetailFragment =
            create(card, commentId).apply { arguments?.putString("page", "space_page") }

        /** The post [card] shown as a space's event page tab (argument "page": "event_page"). */
        @JvmStatic
        fun createForEventPage(card: PostCard, commentId: Long): PostDetailFragment =
            create(card, commentId).apply { arguments?.putString("page", "event_page") }
        // endregion
    }
}
