package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [FeedComposite]: the feed shown ([instance]) and the screen ([feedHost]) showing it. */
class FeedCompositeModel(val instance: FeedInstance, val feedHost: FeedHost = FeedHost.NONE) : BaseComponentModel<FeedCompositeModel>() {

    /** Gets how far (pixels) the list is scrolled from its top, after each scroll. */
    var onScrolledFromTop: MNConsumer<Int>? = null

    /** The list was scrolled to [offset] pixels from its top. */
    fun signalOnScrolledFromTop(offset: Int) {
        onScrolledFromTop?.accept(offset)
    }
}
