/*
 * Runs queued work on a LegacyProfileEditFragment. The User constructor fills the profile form,
 * and the ProfileEditScrollTarget constructor scrolls to the matching section. For targets that
 * also open an editor, runWithDelay(300) is scheduled after scrollToComponent, through
 * ProfileEditDelayedAction or PersonalLinksEditorLauncher. Only the two public constructors set
 * kind, to 0 or 1, so kind always matches the type stored in value.
 */
package com.syrino.android.features.profile.screens

import actions.PersonalLinksEditorLauncher

import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

import timber.log.Timber

class ProfileEditScrollRunnable private constructor(
    val kind: Int,
    val fragment: LegacyProfileEditFragment,
    val value: Any?
) : Runnable {
    override fun run() {
        val fragment = fragment
        when (kind) {
            0 -> {
                fragment.useCheckIcon = false

                val user = value as User
                fragment.populateProfileForm(user)
            }
            else -> {
                val target = value as ProfileEditScrollTarget
                // None performs no action, but the target argument is still removed below.
                if (target == ProfileEditScrollTarget.None) {
                    // Do nothing
                } else if (target == ProfileEditScrollTarget.MiniBio) {
                    Timber.d("Scrolling to Mini Bio...")
                    // Whatever componentsByTarget returns for a target, including null when it has
                    // no entry, is passed on to scrollToComponent.
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.MiniBio]
                    fragment.scrollToComponent(whereToGo, true)
                } else if (target == ProfileEditScrollTarget.Segment) {
                    Timber.d("Scrolling to Segment...")
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.Segment]
                    fragment.scrollToComponent(whereToGo, true)
                    fragment.runWithDelay(300, ProfileEditDelayedAction(kind = 0, fragment = fragment))
                } else if (target == ProfileEditScrollTarget.Location) {
                    Timber.d("Scrolling to Location...")
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.Location]
                    fragment.scrollToComponent(whereToGo, true)
                } else if (target == ProfileEditScrollTarget.LocationPicker) {
                    Timber.d("Scrolling to Location, then going into Location Picker...")
                    // LocationPicker has no component of its own, so it scrolls to the Location
                    // component and then opens the picker.
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.Location]
                    fragment.scrollToComponent(whereToGo, true)
                    fragment.runWithDelay(300, ProfileEditDelayedAction(kind = 1, fragment = fragment))
                } else if (target == ProfileEditScrollTarget.Links) {
                    Timber.d("Scrolling to Personal Links, then going into Personal Links Editor...")
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.Links]
                    fragment.scrollToComponent(whereToGo, true)
                    fragment.runWithDelay(
                        300,
                        PersonalLinksEditorLauncher(14),
                    )
                } else if (target == ProfileEditScrollTarget.Introduction) {
                    Timber.d("Scrolling to Introduction...")
                    val whereToGo = fragment.componentsByTarget[ProfileEditScrollTarget.Introduction]
                    fragment.scrollToComponent(whereToGo, true)
                } else if (target is ProfileEditScrollTarget.CustomField) {
                    Timber.w("Unsupported: Scrolling to Custom Field in legacy Profile Edit")
                }
                // Runs after every target, including None and CustomField, so the handled target
                // never stays in arguments.
                fragment.arguments?.remove("target")
            }
        }
    }

    /**
     * Kind 0: fills the form from user.
     */
    constructor(fragment: LegacyProfileEditFragment, user: User) : this(0, fragment, user)

    /**
     * Kind 1: scrolls to target.
     */
    constructor(target: ProfileEditScrollTarget, fragment: LegacyProfileEditFragment) : this(1, fragment, target)
}
