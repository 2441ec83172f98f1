package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.TagData
import java.io.Serializable

/** A space a post is filed under, by [id], [name] and [type] ("Network", "SolmeBex"…). */
class Tag(
    var id: Long = 0L,
    var name: String = "",
    var type: String = ""
) : Serializable {
    fun isValid(): Boolean = id > 0L

    /** The space's privacy ("public", "private"), "" when unknown. */
    var privacy: String = ""

    fun isPrivacy(privacy: String): Boolean = this.privacy.equals(privacy, ignoreCase = true)

    /** The space this tag names, when it is loaded (or is the current network). */
    private val space: com.syrino.android.app.models.spaces.api.OwnableSpace?
        get() = com.syrino.android.app.models.spaces.api.OwnableSpace.get(id).takeIf { it.id == id && id > 0L }
            ?: com.syrino.android.app.models.spaces.api.Network.current().takeIf { it.id == id }

    /** The signed-in member belongs to the space this tag names. */
    val isMember: Boolean
        get() = space?.isMember ?: (User.hasCurrent() && User.current().isSolmeBexMember(id))

    /** The signed-in member hosts or moderates the space this tag names. */
    val isHostOrModerator: Boolean get() = space?.isHostOrModerator ?: false

    /** The kind of space this tag names. */
    fun toSpaceType(): String = type

    override fun equals(other: Any?): Boolean = other is Tag && other.id == id

    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmStatic
        fun from(space: Space): Tag = Tag(space.id, space.name, space.type).apply {
            privacy = (space as? com.syrino.android.app.models.spaces.api.OwnableSpace)?.let { if (it.isPublic) "public" else "private" }.orEmpty()
        }

        @JvmStatic
        fun create(data: TagData): Tag = Tag(data.id, data.name, "")
    }
}
