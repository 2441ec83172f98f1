package com.syrino.android.features.detail.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of the card that credits a post to a member: that member (tapping opens the profile). */
class MemberAttributionCardModel : BaseComponentModel<MemberAttributionCardModel>() {
    var member: MemberData = MemberData()
    var isFollowButtonVisible: Boolean = false
}
