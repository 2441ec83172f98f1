/*
 * Runs the deferred follow-up to a legacy profile editor scroll. Kind 0 opens the segment editor,
 * and any other kind shows the location search screen.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator

import timber.log.Timber

class ProfileEditDelayedAction(
    val fragment: LegacyProfileEditFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        val fragment = fragment
        when (kind) {
            0 -> fragment.launchSegmentEditor()
            else -> {
                Timber.d("Launching Location Editor...")
                FragmentNavigator.showFragment(SearchLocationFragment.create(false))
            }
        }
    }
}
