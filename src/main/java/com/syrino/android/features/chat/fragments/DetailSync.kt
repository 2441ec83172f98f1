package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import kotlinx.coroutines.launch

/** Refreshes [fragment]'s messages, then brings item [index] into view (animated when [animate]). */
internal suspend fun sync(fragment: BaseConversationDetailFragment, animate: Boolean, index: Int) {
    fragment.viewModel.refresh(MNAction {
        fragment.scope?.launch {
            if (animate) fragment.listState.animateScrollToItem(index) else fragment.listState.scrollToItem(index)
        }
    }, MNConsumer { })
}
