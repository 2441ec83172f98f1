package com.syrino.android.features.profile.models

import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/** The "get me started" About Me suggestions of the profile edit screen. */
sealed class GeneratedAboutMeState {
    /** Nothing asked yet (the screen's name for [Default] without a fetch). */
    object Empty : GeneratedAboutMeState()

    /** Nothing asked yet; [onClick] fetches the questions. */
    class Default(val onClick: suspend () -> Unit) : GeneratedAboutMeState()

    object Loading : GeneratedAboutMeState()

    /** The questions came back; [onClick] opens them again. */
    class Success(val data: AboutMeQuestions, val onClick: () -> Unit) : GeneratedAboutMeState()

    object Failed : GeneratedAboutMeState()

    /** A suggestion was taken into the About Me field. */
    object Complete : GeneratedAboutMeState()
}
