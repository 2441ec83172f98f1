package com.syrino.android.features.content.shared.data

import app.comment.callbacks.ChildCommentsConsumer
import app.comment.callbacks.CommentDeleteAction
import app.comment.callbacks.CommentPostConsumer
import app.comment.callbacks.CommentWindow
import app.comment.callbacks.SwitchableConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Post detail's rows: the post ([ContentItem]) then its loaded root comments, each followed by its
 * loaded replies, with pager rows where comments are not loaded. [commentWindows] keeps, per thread
 * (-1 for the root comments), which comments are loaded and how many are left above and below.
 */
class PostDetail(card: PostCard) {

    var card: PostCard = card
        private set

    /** Same as [card]. */
    val post: PostCard get() = card

    val postId: Long get() = card.postId

    /** The comment to centre the first load on (a comment link), or -1. */
    var focusedCommentId: Long = -1L

    /** The rows in display order. */
    val items: Items = Items().apply { add(ContentItem(card)) }

    val commentWindows: MutableMap<Long, CommentWindow> = HashMap()

    /** Same as [commentWindows]. */
    val itemWindowHandler: MutableMap<Long, CommentWindow> get() = commentWindows

    val detailItemsCount: Int get() = items.size

    fun get(position: Int): BaseDetailItem = items[position]

    /** The loaded comments, in display order. */
    val comments: List<Comment> get() = items.filterIsInstance<CommentItem>().map { it.comment }

    /** The rows as a list whose replies can be removed by their thread position. */
    class Items : ArrayList<BaseDetailItem>() {
        /** Removes the [childIndex]th reply row under the row at [parentIndex]. */
        fun removeChild(parentIndex: Int, childIndex: Int) {
            if (parentIndex < 0 || childIndex < 0) return
            val parentId = (getOrNull(parentIndex) as? CommentItem)?.id ?: return
            var seen = -1
            for (i in parentIndex + 1 until size) {
                val row = get(i) as? CommentItem ?: continue
                if (row.comment.parentId != parentId) break
                if (++seen == childIndex) {
                    removeAt(i)
                    return
                }
            }
        }
    }

    fun replaceCard(card: PostCard) {
        this.card = card
        items[0] = ContentItem(card)
    }

    // region lookups

    /** The row index of comment [commentId], or -1 when it is not loaded. */
    fun findCommentIndex(commentId: Long): Int = items.indexOfFirst { it is CommentItem && it.id == commentId }

    /** The position of reply [commentId] among the loaded replies of its thread, or -1. */
    fun findCommentChildIndex(commentId: Long): Int {
        val comment = comments.firstOrNull { it.id == commentId } ?: return -1
        return comments.filter { it.parentId == comment.parentId && comment.parentId > 0 }.indexOfFirst { it.id == commentId }
    }

    /** How many comments of thread [parentId] lie below the loaded ones (0 when all are loaded). */
    fun findCommentWindow(parentId: Long): Int = commentWindows[parentId]?.commentsBelow ?: 0

    /** How many replies of [commentId] are shown. */
    fun getVisibleThreadItems(commentId: Long): Int =
        items.count { (it is CommentItem && it.comment.parentId == commentId) || (it is CommentPagerItem && it.parentId == commentId) }

    // endregion

    // region loading

    /** Loads the root comments (around [focusedCommentId] when set) as the default thread (SwitchableConsumer 1), then runs [onSuccess]. */
    fun fetchComments(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<*>?) {
        NetworkPresenter.getComments(handler, postId, focusedCommentId.takeIf { it > 0 }, null, null,
            SwitchableConsumer(1, onSuccess, this), callbacks.ResultDispatchConsumer(24, errorConsumer(onError)))
    }

    /** Loads the replies of [parentId] and shows them under it (ChildCommentsConsumer), then runs [onSuccess]. */
    fun fetchChildComments(handler: SubscriptionHandler?, parentId: Long, onSuccess: MNAction, onError: MNConsumer<*>?) {
        NetworkPresenter.getChildrenComments(handler, postId, null, parentId, null, null,
            ChildCommentsConsumer(this, parentId, findCommentIndex(parentId), onSuccess), callbacks.ResultDispatchConsumer(25, errorConsumer(onError)))
    }

    /** Loads the root comments [direction] of the loaded ones and adds them. */
    fun paginateRootComments(handler: SubscriptionHandler?, direction: Int, onSuccess: MNCallback?, onError: MNCallback?) =
        paginate(handler, -1L, direction, onSuccess, onError)

    /** Loads the replies of [parentId] [direction] of the loaded ones and adds them. */
    fun paginateChildComments(handler: SubscriptionHandler?, direction: Int, parentId: Long, onSuccess: MNCallback?, onError: MNCallback?) =
        paginate(handler, parentId, direction, onSuccess, onError)

    private fun paginate(handler: SubscriptionHandler?, parentId: Long, direction: Int, onSuccess: MNCallback?, onError: MNCallback?) {
        val window = commentWindows[parentId]
        val before = if (direction == CommentPagerItem.BEFORE) window?.firstCommentId else null
        val after = if (direction == CommentPagerItem.AFTER) window?.lastCommentId else null
        val done = MNConsumer<ListData<Comment>> { list ->
            addPage(parentId, list, direction)
            deliver(onSuccess, list)
        }
        if (parentId > 0) NetworkPresenter.getChildrenComments(handler, postId, null, parentId, before, after, done, anyError(onError))
        else NetworkPresenter.getComments(handler, postId, null, before, after, done, anyError(onError))
    }

    /** Replaces the loaded root comments with [list] (a page the server answered). */
    fun addComments(list: ListData<*>) {
        val roots = list.items.filterIsInstance<CommentData>().map { Comment.create(card, it) }
        items.subList(1, items.size).clear()
        commentWindows.clear()
        roots.forEach { items.add(CommentItem(it)) }
        if (roots.isEmpty()) {
            items.add(CommentReplyItem())
            return
        }
        commentWindows[-1L] = CommentWindow(roots.first().id, roots.last().id, list.totalCountBefore, list.totalCountAfter)
        if (list.totalCountBefore > 0) items.add(1, CommentPagerItem(-1L, list.totalCountBefore, CommentPagerItem.BEFORE))
        if (list.totalCountAfter > 0) items.add(CommentPagerItem(-1L, list.totalCountAfter, CommentPagerItem.AFTER))
    }

    /** Takes the default comment thread (the root comments the post opens with) as the loaded root comments. */
    fun addDefaultCommentThread(list: ListData<*>) = addComments(list)

    /** Adds the replies [list] of comment [parentId] (shown at [position]) under it. */
    fun addChildComments(position: Int, parentId: Long, list: ListData<*>) = addReplies(parentId, list)

    fun addChildComments(parentId: Long, list: ListData<*>) = addReplies(parentId, list)

    /** Shows the replies [list] of comment [parentId] under it, replacing the ones shown. */
    fun addReplies(parentId: Long, list: ListData<*>) {
        val parentIndex = findCommentIndex(parentId)
        if (parentIndex < 0) return
        collapseThread(parentId)
        val replies = list.items.filterIsInstance<CommentData>().map { Comment.create(card, it) }
        if (replies.isEmpty()) return
        var at = parentIndex + 1
        if (list.totalCountBefore > 0) items.add(at++, CommentPagerItem(parentId, list.totalCountBefore, CommentPagerItem.BEFORE))
        replies.forEach { items.add(at++, CommentItem(it)) }
        if (list.totalCountAfter > 0) items.add(at, CommentPagerItem(parentId, list.totalCountAfter, CommentPagerItem.AFTER))
        commentWindows[parentId] = CommentWindow(replies.first().id, replies.last().id, list.totalCountBefore, list.totalCountAfter)
    }

    private fun addPage(parentId: Long, list: ListData<Comment>, direction: Int) {
        val page = list.items.map { Comment.create(card, it) }.filter { findCommentIndex(it.id) < 0 }
        val pagerIndex = items.indexOfFirst { it is CommentPagerItem && it.parentId == parentId && it.direction == direction }
        if (pagerIndex < 0) return
        items.removeAt(pagerIndex)
        val window = commentWindows[parentId]
        var at = pagerIndex
        if (direction == CommentPagerItem.BEFORE) {
            if (list.totalCountBefore > 0) items.add(at++, CommentPagerItem(parentId, list.totalCountBefore, direction))
            page.forEach { items.add(at++, CommentItem(it)) }
            if (window != null && page.isNotEmpty()) { window.firstCommentId = page.first().id; window.commentsAbove = list.totalCountBefore }
        } else {
            page.forEach { items.add(at++, CommentItem(it)) }
            if (list.totalCountAfter > 0) items.add(at, CommentPagerItem(parentId, list.totalCountAfter, direction))
            if (window != null && page.isNotEmpty()) { window.lastCommentId = page.last().id; window.commentsBelow = list.totalCountAfter }
        }
    }

    /** Hides the replies of [commentId]. */
    fun collapseThread(commentId: Long) {
        items.removeAll { (it is CommentItem && it.comment.parentId == commentId) || (it is CommentPagerItem && it.parentId == commentId) }
        commentWindows.remove(commentId)
    }

    // endregion

    // region writing

    /** Shows comment [data] just written: a root comment at the end, a reply after its thread's last loaded reply. */
    fun insertComment(data: CommentData) {
        val comment = Comment.create(card, data)
        items.removeAll { it is CommentReplyItem }
        if (comment.isParent()) {
            val trailingPager = items.indexOfLast { it is CommentPagerItem && it.parentId == -1L && it.direction == CommentPagerItem.AFTER }
            val at = if (trailingPager >= 0) trailingPager else items.size
            items.add(at, CommentItem(comment))
            val window = commentWindows[-1L]
            if (window == null) commentWindows[-1L] = CommentWindow(comment.id, comment.id, 0, 0) else if (trailingPager < 0) window.lastCommentId = comment.id
        } else {
            val parentIndex = findCommentIndex(comment.parentId)
            if (parentIndex < 0) return
            var at = parentIndex + 1
            while (at < items.size && ((items[at] as? CommentItem)?.comment?.parentId == comment.parentId ||
                    (items[at] as? CommentPagerItem)?.parentId == comment.parentId)) at++
            items.add(at, CommentItem(comment))
            (items[parentIndex] as CommentItem).comment.replyCount++
            val window = commentWindows[comment.parentId]
            if (window == null) commentWindows[comment.parentId] = CommentWindow(comment.id, comment.id, 0, 0) else if (items.none { it is CommentPagerItem && it.parentId == comment.parentId && it.direction == CommentPagerItem.AFTER }) window.lastCommentId = comment.id
        }
        card.changeCommentCount(1, if (comment.isParent()) 1 else 0)
    }

    /**
     * Posts [draft] (a new comment, a reply or an edit); CommentPostConsumer shows it here and
     * hands [onSuccess] its id. An empty draft is not sent: false comes back.
     */
    fun commitDraft(handler: SubscriptionHandler, draft: DraftComment, onSuccess: MNConsumer<*>, onError: MNConsumer<*>?): Boolean {
        if (draft.isEmpty) return false
        val onFailure = errorConsumer(onError)
        return draft.commit(handler, CommentPostConsumer(this, draft.editingCommentId <= 0, handler, onFailure, onSuccess), onFailure)
    }

    /** Deletes [comment] on the server; SwitchedAction 3 lowers the post's counts, then CommentDeleteAction removes its row. */
    fun deleteComment(handler: SubscriptionHandler, comment: Comment, onSuccess: MNAction, onError: MNCallback?) {
        NetworkPresenter.deleteComment(handler, comment.id,
            app.dispatch2.SwitchedAction(card, comment, 3, CommentDeleteAction(comment, this, findCommentIndex(comment.id), handler, onSuccess)),
            callbacks.ResultDispatchConsumer(26, anyError(onError) as MNConsumer<Any?>))
    }

    // endregion

    @Suppress("UNCHECKED_CAST")
    private fun deliver(callback: MNCallback?, value: Any?) {
        when (callback) {
            is MNAction -> callback.run()
            is MNConsumer<*> -> (callback as MNConsumer<Any?>).accept(value)
            else -> Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun anyError(callback: MNCallback?): MNConsumer<CommandError> = MNConsumer { error -> deliver(callback, error) }

    /** [onError], or a consumer that drops the error (ResultDispatchConsumer logs it first). */
    @Suppress("UNCHECKED_CAST")
    private fun errorConsumer(onError: MNConsumer<*>?): MNConsumer<Any?> = (onError ?: MNConsumer<Any?> { }) as MNConsumer<Any?>
}
