package com.syrino.android.features.detail.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [PostNavigationCardComponent]: the next post's [postTitle] and when it unlocks
 * ([subtitle]), or a [message] in its place (at the end of a course); [style] picks the look.
 */
class PostNavigationCardModel : BaseComponentModel<PostNavigationCardModel>() {
    private var title: String = ""
    private var unlockText: String = ""
    private var messageText: MNString = MNString.EMPTY
    private var cardStyle: PostNavigationCardStyle = PostNavigationCardStyle.UNLOCKED

    val postTitle: String get() = title
    val subtitle: String get() = unlockText
    val message: MNString get() = messageText
    val style: PostNavigationCardStyle get() = cardStyle

    fun setPostTitle(title: String?): PostNavigationCardModel = apply { this.title = title.orEmpty() }

    /** Shows when the post unlocks ([date], blank when it is open). */
    fun setTimeUnlockedAsSubtitle(date: String?): PostNavigationCardModel = apply { unlockText = date.orEmpty() }

    fun setMessage(text: MNString): PostNavigationCardModel = apply { messageText = text }

    fun setStyle(style: PostNavigationCardStyle): PostNavigationCardModel = apply { cardStyle = style }
}
