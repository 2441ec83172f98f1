package com.syrino.android.features.content.polls.views.fragments.lists

import app.callbacks3.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * One tab of a public poll's answerers: the members who picked one choice. Tapping a member
 * selects them ([selectedMember], the row redraws); with nobody, a line says so.
 */
class PublicAnswerersList : FullComponentFragment() {

    /** Whether anybody picked the choice (false until the members arrive). */
    var hasAnswerers: Boolean = false

    /** The member last tapped, or null. */
    var selectedMember: MemberData? = null

    private val rows = linkedMapOf<Long, MemberListComponent>()
    private val answerers = mutableListOf<MemberData>()

    /** The choice listed. */
    val choice: ChoiceData? get() = getArgumentSafe<ChoiceData?>(ARG_CHOICE, null)

    /** Shows [members] as the choice's answerers. */
    fun showAnswerers(members: List<MemberData>) {
        answerers.clear()
        answerers.addAll(members)
        hasAnswerers = members.isNotEmpty()
        if (isViewAvailable) refreshComponents()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        rows.clear()
        if (answerers.isEmpty()) {
            addBodyComponent(TextComponent.create(R.string.public_answerers_empty_fix13, TextStyle.TEXT_STYLE_4_REGULAR).withDefaultHorizontalMargins())
            return
        }
        answerers.forEach { member ->
            val model = MemberListModel().setMember(member, com.syrino.android.app.models.spaces.api.Network.current())
            val row = MemberListComponent(model)
            model.setOnClickHandler { DispatchConsumer(this, member, 18).accept(row) }
            rows[member.id] = row
            addBodyComponent(row)
        }
    }

    /** Redraws the row of [member] (nothing when null or not listed). */
    fun notifyItemChanged(member: MemberData?) {
        val row = member?.let { rows[it.id] } ?: return
        row.model.markSelected(member == selectedMember)
        row.renderAndPopulate()
    }

    companion object {
        private const val ARG_POLL = "poll"
        private const val ARG_CHOICE = "choice"

        /** The tab of [choice] of [poll]. */
        @JvmStatic
        fun create(poll: PollCard, choice: ChoiceData): PublicAnswerersList =
            PublicAnswerersList().withArgs(ARG_POLL to poll, ARG_CHOICE to choice)
    }
}
