package com.syrino.android.data.models.shared

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.models.ParticipantItem
import java.io.Serializable

/**
 * A member as an avatar shows them: picture, name, role. [trackingMode] says which realtime
 * changes (online state, other status) redraw it.
 */
open class Avatar(
    val person: PersonThinData,
    val trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
    /** Shows the member's full name under the picture. */
    val showName: Boolean = false,
) : Serializable, ParticipantItem {

    /** Which realtime changes redraw an avatar. */
    enum class UpdateTrackingMode {
        NONE,
        PRESENCE_ONLY,
        ALL_STATUS
    }

    /** The member is online now (set from presence updates). */
    var isOnline: Boolean = false

    open val id: Long get() = person.id
    open val firstName: String get() = person.firstName
    open val fullName: String get() = person.fullName
    open val name: String get() = person.fullName
    open val avatarUrl: String get() = person.avatarUrl
    open val isHost: Boolean get() = person.isHost

    fun isNotEmpty(): Boolean = person.id > 0L


    override fun equals(other: Any?): Boolean = other is Avatar && other.javaClass == javaClass && other.id == id

    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForPerson(
            person: PersonThinData,
            trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            showName: Boolean = false
        ): Avatar = Avatar(person, trackingMode, showName)
    }
}
