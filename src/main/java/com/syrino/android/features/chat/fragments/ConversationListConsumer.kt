/*
 * Re-applies the fragment's current search-bar term whenever one of three clickable models fires,
 * with the constructor's kind deciding which model type the click must carry.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

// kind selects which clicked model this consumer expects; every case re-applies the current search term
class ConversationListConsumer(
    private val fragment: ConversationListFragment,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * The cast in each branch only checks the argument's type and its result is unused, so a null
     * or mismatched arg throws before the search runs. Any kind other than 0 or 1 takes the last
     * branch, so kind 5 expects a ConversationsListEmptyModel.
     */
    override fun acceptThrows(arg: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    arg as IconGutterModel
                    applySearchTerm(searchBar.model.searchTerm)
                }

                1 -> {
                    arg as AvatarBarModel
                    applySearchTerm(searchBar.model.searchTerm)
                }

                else -> {
                    arg as ConversationsListEmptyModel
                    applySearchTerm(searchBar.model.searchTerm)
                }
            }
        }
    }

}
