package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A poll shown in the feed or in a lesson: its card ([cardModel]) with the answers and counts. */
class PollModel(val cardModel: PollCard) : BaseComponentModel<PollModel>()
