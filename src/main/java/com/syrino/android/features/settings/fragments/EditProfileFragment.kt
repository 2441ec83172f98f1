package com.syrino.android.features.settings.fragments

import androidx.fragment.app.Fragment
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.presenters.utils.HackUtil

/** The profile editor as opened from settings. */
object EditProfileFragment {
    const val ARG_FROM_SETTINGS = "from_settings"

    /** The member's profile edit screen; [fromSettings] tells it where it was opened from. */
    @JvmStatic
    fun newInstance(fromSettings: Boolean): Fragment =
        LegacyProfileEditFragment().also { HackUtil.attachFragmentArg(it, ARG_FROM_SETTINGS, fromSettings) }
}
