package com.syrino.android.features.content.posts.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.models.PostCard

/** Reads and writes posts and comments on the server. */
interface PostService {
    suspend fun getPost(postId: Long): SimpleResult<PostCard, CommandError>

    suspend fun getSpacePosts(spaceId: Long, page: Int, perPage: Int): SimpleResult<List<PostCard>, CommandError>

    /** Sends [draft] as a new post; an empty draft fails with a 422 error without a request. */
    suspend fun createPost(draft: BaseDraft): SimpleResult<PostCard, CommandError>

    suspend fun getComments(postId: Long): SimpleResult<ListData<CommentData>, CommandError>
}
