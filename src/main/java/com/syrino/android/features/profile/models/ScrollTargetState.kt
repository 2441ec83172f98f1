package com.syrino.android.features.profile.models

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/** The section the edit screen scrolls to, and what runs once it got there. */
data class ScrollTargetState(
    val scrollTarget: ProfileEditScrollTarget,
    val onScrolledToTarget: suspend () -> Unit,
)
