package com.syrino.android.features.chat.fragments

/** Brings item [index] of [fragment]'s message list into view (animated when [animate]). */
internal suspend fun sync(fragment: BaseConversationDetailFragment, animate: Boolean, index: Int) {
    if (animate) fragment.listState.animateScrollToItem(index) else fragment.listState.scrollToItem(index)
}
