package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.shared.FeedHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a feed card's component: the card it shows ([cardModel]) and that card's screen. */
open class CardComponentModel(open val cardModel: BaseCardModel) : BaseComponentModel<CardComponentModel>() {
    /** The screen showing the card. */
    val feedHost: FeedHost get() = cardModel.feedHost
}
