/*
 * Opens a members list for person under title, and kind picks which association is listed: 0 shows
 * referred members, 1 shows following, and any other value shows followed.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.Person
import com.syrino.android.features.members.screens.GeneralMembersListFragment

class MembersListOpener(
    val person: Person,
    val title: String,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> GeneralMembersListFragment
                .forAssociation(
                    person.id,
                    title,
                    GeneralMembersListFragment.ListType.REFERRED
                )
                .show()
            // The FOLLOWING and FOLLOWED cases pass a trailing true that the REFERRED case leaves
            // out, so only those two lists set that flag.
            1 -> GeneralMembersListFragment
                .forAssociation(
                    person.id,
                    title,
                    GeneralMembersListFragment.ListType.FOLLOWING,
                    true
                )
                .show()
            else -> GeneralMembersListFragment
                .forAssociation(
                    person.id,
                    title,
                    GeneralMembersListFragment.ListType.FOLLOWED,
                    true
                )
                .show()
        }
    }
}
