package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A member row of a list: the [member] shown in [space], an optional [subtitle] (e.g. "Joined …")
 * in place of the member's mini bio, and whether the row shows its details ([isExpanded]).
 * [spaceIdContext] is the space the list belongs to.
 */
class MemberListModel : BaseComponentModel<MemberListModel>() {
    var member: MemberData = MemberData()
        private set
    var space: OwnableSpace = Network.EMPTY
        private set
    var subtitle: MNString = MNString.EMPTY
        private set
    var isExpanded: Boolean = false
    var spaceIdContext: Long = 0L

    /** Shows [member] of [space] with [subtitle] (the mini bio when empty). */
    @JvmOverloads
    fun setMember(member: MemberData, space: OwnableSpace, subtitle: MNString = MNString.EMPTY): MemberListModel {
        this.member = member
        this.space = space
        this.subtitle = subtitle
        setThemeContext(space)
        return this
    }
}
