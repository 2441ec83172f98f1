package com.syrino.android.features.chat.data.start

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.json.PersonThinData
import lambdas.SwitchingLambda
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The members the chat member picker offers: a space's members (fetched) or a given list, filtered
 * by the search term, each with its picked and enabled state.
 */
class ChatSelectableMembers private constructor(
    private val spaceId: Long,
    private val given: List<PersonThinData>?,
    /** Tells the screen's adapter (through [Observable]) that the filtered list changed. */
    private val changes: BaseObservable = BaseObservable(),
) : LegacyListIndexablePageableModel<ChatSelectableMemberModel>(), Observable by changes {

    private val all = mutableListOf<ChatSelectableMemberModel>()
    private var fetched = given != null
    private var excludeCurrentUser = false
    var searchTerm: String = ""
        private set

    init {
        given?.let { list -> all.addAll(list.map { ChatSelectableMemberModel(it) }) }
        applyFilter()
    }

    override val hasNext: Boolean get() = !fetched
    override val hasPrevious: Boolean get() = false
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (fetched) {
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        NetworkPresenter.getSpacePresenceMembers(handler, spaceId, -1L, { data ->
            fetched = true
            all.addAll(data.items.filter { m -> all.none { it.memberData.id == m.id } }.map { ChatSelectableMemberModel(it) })
            applyFilter()
            MNCallback.safeInvoke(onSuccess, data.items.size)
        }, { MNCallback.safeInvoke(onError, it) })
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    /** Leaves the signed-in member out of the list when [exclude] is true. */
    fun excludeCurrentUser(exclude: Boolean) {
        excludeCurrentUser = exclude
        applyFilter()
    }

    /** Keeps only members whose name contains [term] (any case). */
    fun setSearchTerm(term: String) {
        searchTerm = term
        applyFilter()
    }

    /** Picks ([selected] true) or unpicks the member with [memberId]. */
    @JvmOverloads
    fun toggleMemberSelection(memberId: Long, selected: Boolean? = null) {
        all.filter { it.memberData.id == memberId }.forEach { it.isSelected = selected ?: !it.isSelected }
        changes.notifyChange()
    }

    fun selectMemberAt(index: Int) {
        get(index).isSelected = true
    }

    /** Disables every member not picked (the group is full). */
    fun disableAllUnselected() = all.forEach { if (!it.isSelected) it.markEnabled(false) }.also { changes.notifyChange() }

    fun enableAll() = all.forEach { it.markEnabled(true) }.also { changes.notifyChange() }

    private fun applyFilter() {
        val isMe = SwitchingLambda(7)
        itemList.clear()
        itemList.addAll(all.filter { m ->
            (!excludeCurrentUser || isMe(m) != true) &&
                (searchTerm.isBlank() || m.memberData.fullName.contains(searchTerm.trim(), ignoreCase = true))
        })
        changes.notifyChange()
    }

    override fun clear() {
        super.clear()
        all.clear()
        given?.let { list -> all.addAll(list.map { ChatSelectableMemberModel(it) }); applyFilter() }
        fetched = given != null
    }

    companion object {
        /** The members of the space [spaceId], fetched when the list first loads. */
        @JvmStatic
        fun create(spaceId: Long): ChatSelectableMembers = ChatSelectableMembers(spaceId, null)

        /** Exactly [members]; nothing is fetched. */
        @JvmStatic
        fun createFromList(members: List<PersonThinData>): ChatSelectableMembers = ChatSelectableMembers(-1L, members)
    }
}
