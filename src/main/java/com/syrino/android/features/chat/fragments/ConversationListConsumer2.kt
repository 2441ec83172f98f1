/*
 * Reacts to a callback for the legacy conversation list, with the case fixed by the index given at
 * construction. Indexes 0, 1, 2, 5 and any higher index ignore the value and rerun the search with
 * the search component's current term. Index 3 finishes a load, and index 4 reports the value as
 * an error.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ConversationListConsumer2(private val fragment: LegacyConversationListFragment, private val index: Int): MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(any: Any?) {
        when (index) {
            0 -> {
                LegacyConversationListFragment.performSearch(fragment.searchComponent.model.searchTerm)
            }
            1 -> {
                LegacyConversationListFragment.performSearch(fragment.searchComponent.model.searchTerm)
            }
            2 -> {
                LegacyConversationListFragment.performSearch(fragment.searchComponent.model.searchTerm)
            }
            3 -> {
                // Page loaded: stop the refresh indicator and redraw the list
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                fragment.adapter.notifyDataSetChanged()
                // Passes whether the search model has a term, so the empty state is updated after
                // the list is redrawn.
                fragment.updateEmptyState(fragment.searchComponent.model.hasSearchTerm)
            }
            4 -> {
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                // The value must be a CommandError, and a null or other-typed value makes this
                // cast throw. DialogDismissHandler(7) is given to the dialog, and its case 7 calls
                // FragmentNavigator.handleBackPressed().
                DialogUtil.showError(any as CommandError, DialogDismissHandler(7))
            }
            5 -> {
                LegacyConversationListFragment.performSearch(fragment.searchComponent.model.searchTerm)
            }
            else -> {
                LegacyConversationListFragment.performSearch(fragment.searchComponent.model.searchTerm)
            }
        }
    }
}
