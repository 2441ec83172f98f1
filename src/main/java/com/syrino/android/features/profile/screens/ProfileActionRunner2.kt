/*
 * Runs one of three profile navigation actions for a legacy profile fragment, chosen by the
 * integer passed at construction.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import java.io.Serializable

/** Merged action; behavior selected via [action]. */
class ProfileActionRunner2(
    val fragment: LegacyProfileFragment,
    val action: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        // Selector 0 opens profile editing at the introduction, and 1 shows the member events list
        // for the fragment's person. Every other value, including negatives, opens editing at the
        // mini bio.
        when (action) {
            0 -> {
                fragment.launchProfileEdit(ProfileEditScrollTarget.Introduction)
            }
            1 -> {
                val person = fragment.person
                FragmentNavigator.showFragment(MemberEventsListFragment.create(person))
            }
            else -> {
                fragment.launchProfileEdit(ProfileEditScrollTarget.MiniBio)
            }
        }
    }
}
