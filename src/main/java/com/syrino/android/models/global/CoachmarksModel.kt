package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/** Which one-time coachmarks (pulses and hints pointing at new controls) the member has seen. */
object CoachmarksModel {
    /** Remembers that the coachmark kept under [prefKey] was shown, so it is not shown again. */
    @JvmStatic
    fun markCoachmarkShown(prefKey: String) = SharedPrefUtil.putBoolean(prefKey, true)

}
