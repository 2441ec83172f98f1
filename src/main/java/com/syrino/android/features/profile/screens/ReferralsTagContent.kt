/*
 * Composable body that draws a large "see more" tag when a person has at least 51 referrals.
 * Clicking the tag runs MembersListOpener kind 0, which opens the referred-members list titled
 * with the referrals string.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize

/**
 * Shows a "see more" tag below the ambassador's referrals once there are more than 50 of them.
 */
class ReferralsTagContent(
    val person: Person,
    val referrals: List<Any>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val p1 = currentComposer
        val p2 = 0
        // With p2 fixed at 0, (0 and 3) is 0, which is not 2, so the body always runs and skipping
        // is never checked.
        if (p2 and 3 != 2 || !p1.skipping) {
            if (referrals.size >= 51) {
                // The title is resolved during composition, so the opener holds a plain String
                // rather than a resource id.
                val referralsTitle = stringResource(
                    id = R.string.ambassador_referrals
                )
                TagComponent(
                    model = TagModel(
                        size = TagSize.Large,
                        title = MNString.fromStringRes(R.string.see_more)
                    ),
                    onClick = com.syrino.android.features.profile.screens.MembersListOpener(
                        kind = 0,
                        person = person,
                        title = referralsTitle
                    )
                )
            }
        }
    }
}
