package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [TagComponent]: the space tag shown ([tag]) and what a tap on it does. */
class TagModel @JvmOverloads constructor(var tag: Tag? = null) : BaseComponentModel<TagModel>() {

    /** The text shown: the tag's name unless set. */
    var text: String = tag?.name.orEmpty()

    /** Gets the tag tapped. */
    var onTagClick: MNConsumer<Tag?>? = null

    fun setOnTagClickHandler(handler: MNConsumer<Tag?>?): TagModel = apply { onTagClick = handler }

    /** [tag] was tapped (ignored while disabled). */
    fun signalTagClick(tag: Tag?) {
        if (isEnabled) onTagClick?.accept(tag)
    }
}
