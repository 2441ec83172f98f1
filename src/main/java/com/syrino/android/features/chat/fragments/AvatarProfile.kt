package com.syrino.android.features.chat.fragments

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment

/** Opens the member's profile. */
fun Avatar.showProfile() = ProfileFragment.createForUser(id).show()
