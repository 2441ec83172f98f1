package com.syrino.android.features.profile.constants

import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import java.io.Serializable

/**
 * The section of the profile edit screen to scroll to when it opens (passed as a fragment
 * argument, hence [Serializable]).
 */
sealed class ProfileEditScrollTarget : Serializable {
    object None : ProfileEditScrollTarget() { private fun readResolve(): Any = None }
    object Segment : ProfileEditScrollTarget() { private fun readResolve(): Any = Segment }
    object MiniBio : ProfileEditScrollTarget() { private fun readResolve(): Any = MiniBio }
    object Introduction : ProfileEditScrollTarget() { private fun readResolve(): Any = Introduction }
    object Location : ProfileEditScrollTarget() { private fun readResolve(): Any = Location }
    object LocationPicker : ProfileEditScrollTarget() { private fun readResolve(): Any = LocationPicker }
    object Links : ProfileEditScrollTarget() { private fun readResolve(): Any = Links }
    object CoverPhoto : ProfileEditScrollTarget() { private fun readResolve(): Any = CoverPhoto }

    /** Custom field [customFieldId]; [state] says whether it is highlighted right now. */
    data class CustomField(
        val customFieldId: Long?,
        val state: CustomFieldScrollTargetState? = null,
    ) : ProfileEditScrollTarget()
}
