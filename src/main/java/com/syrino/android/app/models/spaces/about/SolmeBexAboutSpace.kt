package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.SolmeBex
import java.io.Serializable

/**
 * What the About screen of a space shows about [space]: its name, description, picture and how
 * many members it has.
 */
data class SolmeBexAboutSpace(val space: SolmeBex) : Serializable {
    val id: Long get() = space.id
    val title: String get() = space.name
    val description: String get() = space.description
    val avatarUrl: String get() = space.avatarURL
    val memberCount: Int get() = space.memberCount

    /** Whether there is a description to show. */
    val hasDescription: Boolean get() = description.isNotBlank()
}
