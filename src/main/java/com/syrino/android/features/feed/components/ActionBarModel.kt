package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [ActionBarComponent]: the post ([postCardModel]) whose cheers and comments it counts. */
class ActionBarModel(val postCardModel: PostCard) : BaseComponentModel<ActionBarModel>() {
    val cheerCount: Int get() = postCardModel.cheersCount
    val commentCount: Int get() = postCardModel.commentsCount
    val isCheered: Boolean get() = postCardModel.hasCurrentUserCheered()
}
