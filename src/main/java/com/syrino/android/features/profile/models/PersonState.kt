package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/** The person shown on the profile screen. */
sealed class PersonState {
    /** Not asked for yet. */
    object Empty : PersonState()

    object Loading : PersonState()

    /** Loading failed; [retry] asks again. */
    class Error(val retry: suspend () -> Unit) : PersonState()

    /** [person] is loaded; [onEditClick] opens the edit screen at a section (own profile only). */
    class Success(
        val person: Person,
        val onEditClick: (ProfileEditScrollTarget) -> Unit,
    ) : PersonState()
}
