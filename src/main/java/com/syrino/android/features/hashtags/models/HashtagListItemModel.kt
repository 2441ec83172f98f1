package com.syrino.android.features.hashtags.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a hashtag row: the hashtag ([hashtagText], without '#') and how often it is used. */
class HashtagListItemModel @JvmOverloads constructor(val hashtagText: String, val count: Int = 0) :
    BaseComponentModel<HashtagListItemModel>() {

    /** Gets the tapped hashtag, with its leading '#'. */
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null

    fun setOnHashtagClickedHandler(handler: MNConsumer<String>?): HashtagListItemModel = apply { onHashtagListItemClickedHandler = handler }
}
