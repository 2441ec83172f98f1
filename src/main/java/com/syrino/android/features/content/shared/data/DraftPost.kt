package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.PostCard

/** A post being written in space [spaceId]; [editing] is the card of the post being edited, or null. */
open class DraftPost<T : PostCard?> @JvmOverloads constructor(spaceId: Long, var editing: T? = null) : BaseDraft(spaceId) {
    override val postType: String get() = editing?.postType ?: "article"

    val isEdit: Boolean get() = editing != null

    /** The draft edits a posted post (same as [isEdit]). */
    val isEditing: Boolean get() = isEdit

    /** The space the post goes to: the edited post's space, else the draft's space, else the current network. */
    val owningSpaceTagWithFallback: com.syrino.android.data.models.Tag
        get() = editing?.owningSpaceTag
            ?: com.syrino.android.app.models.spaces.api.OwnableSpace.get(spaceId).takeIf { it.id == spaceId && spaceId > 0L }?.let { com.syrino.android.data.models.Tag.from(it) }
            ?: com.syrino.android.data.models.Tag.from(com.syrino.android.app.models.spaces.api.Network.current())
}
