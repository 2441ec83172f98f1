package com.syrino.android.features.live.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One attendee row of the invite-speakers list: the attendee, selectable while enabled. */
class LiveSelectableAttendeeModel(val attendeeData: LiveAttendeeData) :
    BaseComponentModel<LiveSelectableAttendeeModel>(), SelectableMemberModel {
    /** The member id of the attendee. */
    val attendeeId: Long get() = attendeeData.attendeeId

    override val memberData: PersonThinData get() = attendeeData
}
