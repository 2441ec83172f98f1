package com.syrino.android.ui.components

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [SimpleMemberListItemComponent]: the member shown. */
open class SimpleMemberListItemModel @JvmOverloads constructor(
    var memberData: PersonThinData = PersonThinData(),
) : BaseComponentModel<SimpleMemberListItemModel>()
