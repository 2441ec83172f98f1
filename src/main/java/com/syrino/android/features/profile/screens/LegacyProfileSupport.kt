package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable

/** Opens the space (or SolmeBex micro space) that a profile badge stands for. */
suspend fun openBadgeSpace(badge: BadgeModel) = BadgeSpaceNavigator(badge).navigate()

/** Lists the members who share the segment of the member [fragment] shows. */
suspend fun showSegmentDetails(fragment: LegacyProfileFragment) = FragmentNavigator.showFragment(
    GeneralMembersListFragment.forSegment(fragment.person.segmentTitle, fragment.person.segmentId)
)

/**
 * The legacy profile's answer to the member options dialog (kind 9: the option tapped, such as
 * "FOLLOW") and to a loaded person (any kind: the screen is filled for that person).
 */
class ProfileDataHandler(val fragment: LegacyProfileFragment, val kind: Int) : MNConsumer<String>, Serializable {
    override fun acceptThrows(value: String) = ProfileActionConsumer2(fragment, kind).accept(value)

    /** Fills the profile screen for [person] with their supplemental data. */
    fun accept(person: Person) = ProfileActionConsumer2(fragment, 3).accept(person)
}
