package com.syrino.android.features.live.models

/** One row of a live space's participant list: a member, a section header or a separator. */
interface ParticipantItem

/** The header of the speakers or the viewers section. */
class ParticipantSectionItem : ParticipantItem {
    enum class Type {
        SPEAKERS,
        VIEWERS
    }

    var role: Type = Type.VIEWERS

    val isSpeaker: Boolean get() = role == Type.SPEAKERS

    override fun equals(other: Any?): Boolean = other is ParticipantSectionItem && other.role == role

    override fun hashCode(): Int = role.hashCode()
}

/** The gap between the speakers and the viewers sections. */
class ParticipantSeparatorItem : ParticipantItem
