package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person

/**
 * Card content of the supplemental profile data: ambassador badge, referrer and referrals.
 */
class SupplementalDataContent(
    val isAmbassador: Boolean,
    val referredBy: PersonThinData?,
    val referrals: List<Any>,
    val person: Person
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        val p2 = currentComposer
        val p3 = 0
        // The body is skipped only when the flags equal 16 under mask 17 and the composer allows
        // skipping.
        if (p3 and 17 != 16 || !p2.skipping) {
            if (isAmbassador) {
                HeaderText(
                    header = MNString.fromStringRes(R.string.ambassador_badge),
                    content = rememberComposableLambda(1022555336, true, AmbassadorTagContent(person))
                )
            }
            // The Kotlin tag classes are called from a composable lambda: compiled, they lack the
            // Function2 bridge that a ComposableLambda calls its block through.
            // isNotNullNorEmpty hides the referrer section for both null and empty data.
            if (referredBy.isNotNullNorEmpty()) {
                HeaderText(
                    header = MNString.fromStringRes(R.string.referred_by),
                    content = rememberComposableLambda(-42571279, true, ReferredByTagContent(referredBy, person).let { tag -> @Composable { tag.invoke() } })
                )
            }
            // The referrals row shows for any non-empty list. Its see-more tag appears only above
            // 50.
            if (!referrals.isEmpty()) {
                FlowRowWithTitle(
                    title = MNString.fromStringRes(R.string.ambassador_referrals),
                    items = referrals,
                    tag = {},
                    children = rememberComposableLambda(442524355, true, ReferralsTagContent(person, referrals).let { tag -> @Composable { tag.invoke() } })
                )
            }
        }
    }
}
