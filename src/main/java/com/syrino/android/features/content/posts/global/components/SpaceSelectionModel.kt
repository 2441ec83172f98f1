package com.syrino.android.features.content.posts.global.components

import androidx.compose.foundation.text.input.TextFieldState
import com.syrino.android.data.models.Tag

/**
 * The space picker of the global "create" screen: the search field ([searchModel]) and the
 * member's spaces whose names contain its text ([visibleSpaces]).
 */
class SpaceSelectionModel(private val spaces: () -> List<Tag>) {

    /** The search field's state. */
    class SearchModel {
        val textFieldState: TextFieldState = TextFieldState()
    }

    val searchModel: SearchModel = SearchModel()

    /** The spaces whose names contain the search text (all of them while it is blank). */
    val visibleSpaces: List<Tag>
        get() {
            val query = searchModel.textFieldState.text.toString().trim()
            return spaces().filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
        }
}
