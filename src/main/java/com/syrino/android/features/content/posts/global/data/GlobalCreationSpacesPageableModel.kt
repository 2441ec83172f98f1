package com.syrino.android.features.content.posts.global.data

import com.syrino.android.data.models.Tag

/**
 * The spaces the member can create content in, loaded page by page: [page] is the next page to
 * ask for, [spaces] what arrived so far.
 */
class GlobalCreationSpacesPageableModel {
    var page: Int = 1

    val spaces: MutableList<Tag> = mutableListOf()

    /** Forgets what was loaded; the next load asks for the first page. */
    fun reset() {
        page = 1
        spaces.clear()
    }
}
