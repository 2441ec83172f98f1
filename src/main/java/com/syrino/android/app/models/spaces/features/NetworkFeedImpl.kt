package com.syrino.android.app.models.spaces.features

/**
 * The feed feature of a whole network (space [parentId] is the network). It also remembers the
 * ids of the newest cards the server last sent ([remoteTopFeedIds]), so what the member has not
 * seen yet can be told apart.
 */
class NetworkFeedImpl @JvmOverloads constructor(
    parentId: Long,
    name: String = "feed",
    defaultFeedSortId: Long = 0L,
) : BaseFeedImpl(parentId, name, defaultFeedSortId) {
    /** Ids of the server's newest feed cards, newest first. */
    val remoteTopFeedIds: MutableList<Long> = mutableListOf()
}
