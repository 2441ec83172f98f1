package com.syrino.android.features.chat.component.start

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member row of the chat member picker: the member, whether it is picked, whether several may be picked. */
class ChatSelectableMemberModel @JvmOverloads constructor(
    override var memberData: PersonThinData = PersonThinData(),
) : BaseComponentModel<ChatSelectableMemberModel>(), SelectableMemberModel {

    /** Rows show a check box when several members may be picked. */
    var isMultiSelectEnabled: Boolean = false

    /** What the rows stand on: the chat picker's dark screen, or a light one (the live room's invite screen). */
    var contrastStyle: ContrastStyle = ContrastStyle.DARK

    fun setMultiSelectEnabled(enabled: Boolean): ChatSelectableMemberModel = apply { isMultiSelectEnabled = enabled }

    /** Takes the member, selection and enabled state of [other]. */
    fun copy(other: ChatSelectableMemberModel): ChatSelectableMemberModel = apply {
        memberData = other.memberData
        isSelected = other.isSelected
        markEnabled(other.isEnabled)
        isMultiSelectEnabled = other.isMultiSelectEnabled
    }
}
