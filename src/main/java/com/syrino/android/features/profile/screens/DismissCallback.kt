package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.PersonState

/**
 * A click of the profile header, picked by [kind]. Kind 5 is the edit button on one's own
 * profile: it opens the edit screen at its top through the loaded [target] state.
 */
class DismissCallback(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (target as PersonState.Success).onEditClick(ProfileEditScrollTarget.None)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
