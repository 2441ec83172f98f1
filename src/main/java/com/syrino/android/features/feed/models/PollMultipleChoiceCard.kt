package com.syrino.android.features.feed.models

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PostData

/** A poll whose answers are the post's choices; the member's vote is the selected one. */
open class PollMultipleChoiceCard(post: PostData) : PollCard(post) {
    override val postTypeFriendly: String get() = "poll"

    /** The choice the member voted for, or null. */
    var selectedChoice: ChoiceData? = null
        private set

    override fun updateChoice(choice: ChoiceData) {
        selectedChoice = choice
    }
}
