package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.profile.screens.PromptFragment

/**
 * Opens the segment search for the card's prompt, to set or change the member's segment. The
 * screen lives in the profile feature and is reached by name, as FragmentNavigator reaches the
 * profile screens.
 */
fun IndividualPromptCard.showSegmentPicker() {
    runCatching {
        Class.forName("com.syrino.android.features.profile.screens.SearchSegmentFragment")
            .getDeclaredConstructor().newInstance() as PromptFragment
    }.onSuccess { launchPromptFragment(it) }
}
