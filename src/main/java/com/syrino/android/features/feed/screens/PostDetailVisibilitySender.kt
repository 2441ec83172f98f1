/*
 * Suspends while sending a SolmeBexCommentedPageVisibilityChangedEvent carrying false on the
 * fragment's event bus.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.midetec.api.SolmeBexCommentedPageVisibilityChangedEvent

internal suspend fun PostDetailFragment.sendVisibilityChanged() {
    eventBus.send(SolmeBexCommentedPageVisibilityChangedEvent(false))
}
