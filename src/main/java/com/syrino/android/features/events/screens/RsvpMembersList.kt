package com.syrino.android.features.events.screens

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/**
 * The members who gave one answer ([rsvpType]) to an event ([card]): a tap selects a member (its
 * row is marked), a second tap opens their profile.
 */
class RsvpMembersList : MBFragment() {

    lateinit var card: EventCard
    var rsvpType: RsvpResponse = RsvpResponse.YES

    /** The members shown. */
    val members: MutableList<MemberData> = mutableListOf()

    var hasMembers: Boolean = false
    var isLoadingMembers: Boolean = true

    /** The member last tapped. */
    var selectedMember: MemberData? = null

    /** Told of the occurrence index after [updateInstance]. */
    var instanceChangedConsumer: MNConsumer<Int>? = null

    /** The occurrence whose answers are shown. */
    var instanceIndex: Int = 0
        private set

    private var column: LinearLayout? = null
    private val rows = mutableMapOf<Long, TextView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also {
            column = it
            refreshList()
        }

    /** Shows [list] as the members of this answer. */
    fun setMembers(list: List<MemberData>) {
        members.clear()
        members.addAll(list)
        hasMembers = list.isNotEmpty()
        isLoadingMembers = false
        refreshList()
    }

    /** Shows the answers of occurrence [index]. */
    fun updateInstance(index: Int) {
        instanceIndex = index
    }

    /** Redraws the rows from [members]. */
    fun refreshList() {
        val column = column ?: return
        column.removeAllViews()
        rows.clear()
        when {
            isLoadingMembers -> column.addView(TextView(column.context).apply { setText(R.string.fix12_loading) })
            !hasMembers || members.isEmpty() -> column.addView(TextView(column.context).apply { setText(R.string.fix12_no_rsvps) })
            else -> members.forEach { member ->
                val row = TextView(column.context).apply {
                    text = member.fullName.ifEmpty { member.name }
                    setOnClickListener { onMemberClick(member) }
                }
                rows[member.id] = row
                column.addView(row)
                notifyItemChanged(member)
            }
        }
    }

    private fun onMemberClick(member: MemberData) {
        if (selectedMember?.id == member.id) {
            FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
            return
        }
        val previous = selectedMember
        selectedMember = member
        notifyItemChanged(previous)
        notifyItemChanged(member)
    }

    /** Redraws [member]'s row (marked when selected). */
    fun notifyItemChanged(member: MemberData?) {
        member ?: return
        rows[member.id]?.setBackgroundColor(if (selectedMember?.id == member.id) Color.LTGRAY else Color.TRANSPARENT)
    }

    companion object {
        @JvmStatic
        fun create(card: EventCard, type: RsvpResponse): RsvpMembersList = RsvpMembersList().apply {
            this.card = card
            rsvpType = type
        }
    }
}
