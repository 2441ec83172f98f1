/*
 * Updates the legacy conversation list by index: index 0 redraws the adapter and hides its footer,
 * and any other index hides the title's secondary right item and the header, then sets the search
 * term to an empty string.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

public class ConversationListAction(private val fragment: LegacyConversationListFragment, private val index: Int): MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {

        when (index) {
            0 -> {
                fragment.adapter.notifyDataSetChanged()
                fragment.adapter.toggleFooterVisibility(false)
            }
            else -> {
                fragment.titleComponent.model.toggleSecondaryRightVisible()
                fragment.updateHeaderVisibility(false)
                Conversations.setSearchTerm("")
            }
        }
    }
}
