package com.syrino.android.features.invite.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [RewardStatusComponent]: the member's ambassador level name, the referrals made
 * and the referrals the next level needs, shown [size] wide (the whole width when null).
 */
class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {
    var size: MNDimen? = null
    var levelName: MNString = MNString.EMPTY
    var referralCount: Int = 0
    var referralsRequired: Int = 0

    /** The share of the next level reached, 0 to 100. */
    val progressPercent: Int
        get() = if (referralsRequired <= 0) 100 else (referralCount * 100 / referralsRequired).coerceIn(0, 100)
}
