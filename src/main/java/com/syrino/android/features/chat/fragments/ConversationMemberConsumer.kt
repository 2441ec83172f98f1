/*
 * Handles the results of the member-picker screen in ConversationMemberFragment, choosing the
 * branch by the case number fixed at construction. A loaded page re-applies the current selection
 * to the member rows and stops the refresh indicator, and a failed load stops it and shows the
 * error. Tapping start chat requests a conversation for the selected member ids, and a created
 * Conversation opens a detail screen. The argument type must match the case, since each branch
 * casts it directly.
 */
package com.syrino.android.features.chat.fragments

import app.livebroadcast.BusyButtonErrorHandler
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Callbacks of [ConversationMemberFragment], selected by [case]:
 * 0 = member page loaded, 1 = member page failed, 2 = start chat tapped, otherwise = conversation created.
 */
class ConversationMemberConsumer(
    private val fragment: ConversationMemberFragment,
    private val case: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (case) {
            0 -> {
                val paginationResult = o as PaginationResult
                val memberPresence = fragment.selectedMemberPresence

                // Rows are matched to the selection by member id, so members chosen earlier show
                // as selected again in newly loaded rows.
                fragment.chatStartMembers.forEachIndexed { index, item ->
                    val itemModel = item
                    if (memberPresence.any { it.person.id == itemModel.memberData.id }) {
                        fragment.chatStartMembers.selectMemberAt(index)
                    }
                }

                // Once the selection is full, every unselected row is disabled so no more members
                // can be added.
                if (memberPresence.isFull()) {
                    fragment.chatStartMembers.disableAllUnselected()
                }

                fragment.recyclerComponent.apply {
                    if (isRecyclerRefreshing) toggleRecyclerRefreshing(false)
                }

                // The whole list is redrawn because selection and enabled state may have changed
                // on any row.
                fragment.adapter.notifyDataSetChanged()
            }
            1 -> {
                val e = o as CommandError
                if (fragment.recyclerComponent.isRecyclerRefreshing) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                }

                DialogUtil.showError(e, DialogDismissHandler(3))
            }
            2 -> {
                val model = o as ButtonGutterModel
                val members = fragment.selectedMemberPresence.memberList

                // With no members selected the tap does nothing: the button is not marked busy and
                // no request is sent.
                if (!members.isEmpty()) {
                    // The same button model goes to BusyButtonErrorHandler, so the error path can
                    // act on this busy state.
                    model.markBusy(true)

                    val ids = members.map { it.id }

                    NetworkPresenter.getMemberConversation(
                        fragment,
                        ids,
                        emptyArray<String>(),
                        ConversationCallbackConsumer(fragment, members, 3),
                        BusyButtonErrorHandler(model, 1))
                }
            }
            else -> {
                val conversation = o as Conversation
                // The flag picks the compose-based or the legacy detail screen; both get the same
                // conversation and differ only in the confirmation callback.
                if (fragment.isNewComposeChatEnabled) PairConversationDetailFragment.beginCreate(conversation, onConfirmed = ConversationCallbacks(1))
                else LegacyPairConversationDetailFragment.beginCreate(conversation, ConversationCallbacks(2))
            }
        }
    }
}
