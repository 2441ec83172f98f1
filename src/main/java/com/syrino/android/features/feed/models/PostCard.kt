package com.syrino.android.features.feed.models

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CheersData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.Tag
import com.syrino.android.data.json.VideoAssetData

/**
 * A post in a feed or in post detail: its [post] data, with what the cards read from it. [create]
 * picks the kind of card from the post's type.
 */
open class PostCard(post: PostData) : FeedCard() {

    var post: PostData = post
        private set

    override val id: Long get() = post.id

    val postId: Long get() = post.id

    val postTitle: String get() = post.title

    val postBody: String get() = post.body

    val spaceId: Long get() = post.spaceId

    /** The post's type as the server names it ("quick_post", "article", "poll", "event"…). */
    val postType: String get() = post.type

    /** A readable name of the kind of post, for messages. */
    open val postTypeFriendly: String get() = "post"

    /** The theme of the network the post lives in. */
    val contextTheme: ThemeData get() = Network.current().theme

    /** Posts sit on light cards. */
    val contrastStyle: ContrastStyle get() = ContrastStyle.LIGHT

    /** The comments the card shows: those on the post itself (replies to them are not counted). */
    val commentsCount: Int get() = post.rootCommentCount

    val cheersCount: Int get() = post.cheersCount

    val isCheered: Boolean get() = post.isCheered

    // region members the post menus read
    /** The space the post is filed in. */
    val owningSpaceId: Long get() = post.spaceId

    /** The space the post is filed in, as a tag (with its name and privacy when the space is loaded). */
    val owningSpaceTag: Tag
        get() = Spaces[post.spaceId]?.let { Tag.from(it) } ?: Tag(post.spaceId)

    /** A lesson or other item of a course (course cards say so). */
    open val isCourseItem: Boolean get() = false

    /** Members may cheer the post. */
    val cheeringEnabled: Boolean get() = post.cheeringEnabled

    /** The external id of the post's first video, or null when it has none. */
    val mainVideoExternalAssetId: String?
        get() = post.assets.firstOrNull { it.isVideo }?.let { (it as? VideoAssetData)?.entryId?.ifEmpty { null } ?: it.id.toString() }
    // endregion

    // region members the post menus read
    /** The member cheered the post. */
    fun hasCurrentUserCheered(): Boolean = isCheered

    /** The member saved the post. */
    val hasCurrentUserBookmarked: Boolean get() = post.isBookmarked

    /** Posts of a space may be shared by its members; course lessons are never shared (the menus say so). */
    val canCurrentUserShare: Boolean get() = post.id > 0L

    /** The author, and hosts or moderators of the post's space, may delete it. */
    val canCurrentUserDelete: Boolean get() = canCurrentUserEdit || owningSpaceTag.isHostOrModerator
    // endregion

    /** The author may edit their own post. */
    val canCurrentUserEdit: Boolean get() = post.author.id > 0L && post.author.id == User.current().id

    /** Replaces the card's data with a newer copy of the same post. */
    open fun update(data: PostData) {
        post = data
        isStale = false
    }

    /** Same as [update], with the server's answer to an edit. */
    fun updateFromPostData(data: PostData) = update(data)

    /** A real post (it has an id), not an empty placeholder card. */
    fun isNotEmpty(): Boolean = postId > 0L

    /**
     * Counts comments written (+) or deleted (-) here: [delta] on all comments, replies included,
     * [rootDelta] on those on the post itself.
     */
    fun changeCommentCount(delta: Int, rootDelta: Int = delta) {
        post.commentsCount = (post.commentsCount + delta).coerceAtLeast(0)
        post.rootCommentCount = (post.rootCommentCount + rootDelta).coerceAtLeast(0)
    }

    /** Records the member's cheer (or its removal) on the post. */
    fun toggleCheer(cheered: Boolean) {
        if (post.isCheered == cheered) return
        post.isCheered = cheered
        post.cheersCount = (post.cheersCount + if (cheered) 1 else -1).coerceAtLeast(0)
    }

    /** Marks [choice] as the member's answer in a poll's data. */
    open fun updateChoice(choice: ChoiceData) {}

    // region members other screens read
    /** The member the post is shown as coming from. */
    val attributedUser: PersonThinData get() = post.author

    /** How many members the post is credited to; more than one opens the list of them. */
    val attributedUserCount: Int get() = post.attributedUserCount

    /** The member who wrote the post. */
    val creator: PersonThinData get() = post.author

    /** True when the signed-in member wrote the post. */
    val isCurrentUserPost: Boolean get() = canCurrentUserEdit

    /** True while the member has muted posts like this one (set by the mute menu). */
    var hasCurrentUserMuted: Boolean = false

    /** A realtime change to the post (video processed, thumbnail made): the card is reloaded on next show. */
    open fun updateFromRealtime(data: Any) {
        isStale = true
    }

    /** Loads the cheers of post [postId] page by page into [cheers]. */
    class CheerLoader @JvmOverloads constructor(val postId: Long, val pageSize: Int = 20) {
        val cheers: MutableList<CheerData> = mutableListOf()
        var page: Int = 1
            private set
        var hasNext: Boolean = true
            private set
        private var loading: Boolean = false

        /** Loads the next page; [onLoaded] gets the page's list. */
        fun loadNext(handler: SubscriptionHandler?, onLoaded: MNConsumer<Any?>, onError: MNConsumer<CommandError>?) {
            if (!hasNext || loading) return
            loading = true
            NetworkPresenter.getCheers(handler, postId, page, pageSize, MNConsumer { data: CheersData ->
                loading = false
                onCheersLoaded(this, onLoaded, ListData<CheerData>(data.items.ifEmpty { data.cheers }))
            }, MNConsumer { error: CommandError ->
                loading = false
                onError?.accept(error)
            })
        }

        companion object {
            /** Adds the page [list] to [loader], moves it to the next page and hands [list] to [action]. */
            @JvmStatic
            fun onCheersLoaded(loader: CheerLoader, action: MNConsumer<Any?>, list: ListData<*>) {
                val page = list.items.filterIsInstance<CheerData>()
                loader.cheers.addAll(page)
                loader.page++
                loader.hasNext = page.size >= loader.pageSize
                action.accept(list)
            }
        }
    }
    // endregion

    override fun toString(): String = "${javaClass.simpleName}(id=$postId, title=$postTitle)"

    companion object {
        /** A card of the kind [data]'s type names. */
        @JvmStatic
        fun create(data: PostData): PostCard = when (data.type) {
            "article" -> ArticleCard(data)
            "poll" -> PollMultipleChoiceCard(data)
            "event" -> EventCard(data)
            else -> QuickPostCard(data)
        }

        /** The card of an event's post. */
        @JvmStatic
        fun create(data: EventData): PostCard = EventCard(PostData().apply {
            id = data.postId
            type = "event"
            title = data.title
            body = data.description
            spaceId = data.spaceId
        }).also { it.setEvent(data) }
    }
}
