/*
 * Turns NetworkPresenter's callback calls into suspend functions. Each method makes a
 * CompletableDeferred, gives NetworkPresenter one consumer that completes it with Success and one
 * that completes it with Failure, then awaits it. Cards that are read pass through Feed.storeCard,
 * and a created post is put at the top of its space's feed.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import kotlinx.coroutines.CompletableDeferred

/** [PostService] through [NetworkPresenter]; cards it reads or writes are kept by [Feed]. */
class PostServiceImpl : PostService {

    override suspend fun getPost(postId: Long): SimpleResult<PostCard, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<PostCard, CommandError>>()
        // A CompletableDeferred completes only once, so whichever consumer runs first decides the
        // result.
        NetworkPresenter.getPost(null, postId,
            MNConsumer { deferred.complete(SimpleResult.Success(Feed.storeCard(PostCard.create(it)) as PostCard)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    override suspend fun getSpacePosts(spaceId: Long, page: Int, perPage: Int): SimpleResult<List<PostCard>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<PostCard>, CommandError>>()
        // Each item of the page becomes a PostCard stored through Feed, in the order given, so an
        // empty page gives an empty Success list.
        NetworkPresenter.getSpacePosts(null, spaceId, page, perPage,
            MNConsumer { list -> deferred.complete(SimpleResult.Success(list.items.map { Feed.storeCard(PostCard.create(it)) as PostCard })) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    override suspend fun createPost(draft: BaseDraft): SimpleResult<PostCard, CommandError> {
        if (draft.isEmpty) return SimpleResult.Failure(CommandError.genericClientError("There is nothing to post yet."))
        val deferred = CompletableDeferred<SimpleResult<PostCard, CommandError>>()
        NetworkPresenter.createPost(null, draft.spaceId, draft.toFields(), MNConsumer { data ->
            val card = PostCard.create(data)
            // The feed is looked up by draft.spaceId before the draft is cleared on the next line.
            Feed.getOrCreateFeedInstanceForSpace(draft.spaceId).addToTop(card)
            draft.clear()
            // Returns the instance Feed holds under the card's id when there is one, so the caller
            // gets the same object the feed shows; otherwise it returns the card built here.
            deferred.complete(SimpleResult.Success(Feed.get(card.id) ?: card))
        }, MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    override suspend fun getComments(postId: Long): SimpleResult<ListData<CommentData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CommentData>, CommandError>>()
        // Comments are returned as the raw ListData, without being stored anywhere.
        NetworkPresenter.getComments(null, postId, null, null, null,
            MNConsumer<ListData<CommentData>> { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer<CommandError> { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }
}
