/*
 * Serializable action behind the large segment prompt card. TYPE_SEARCH opens the segment search
 * screen through the card, and any other type opens the profile editor scrolled to the segment
 * section.
 */
package app.profile.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import java.io.Serializable

class SegmentPromptAction(
    val card: LargeSegmentPromptCard,
    val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            TYPE_SEARCH -> card.launchPromptFragment(SearchSegmentFragment())
            else -> {
                // Clear suggested members before opening the profile editor at the segment section
                card.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(ProfileEditScrollTarget.Segment).show()
            }
        }
    }

    companion object {
        /**
         * Only this type value is named; every other value takes the profile editor branch.
         */
        const val TYPE_SEARCH = 0
    }
}
