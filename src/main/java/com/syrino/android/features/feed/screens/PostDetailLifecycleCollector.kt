/*
 * While the fragment is at least STARTED, collects event bus payloads into handlePayload, stopping
 * on stop and resubscribing on restart.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.eventBus

internal suspend fun PostDetailFragment.collectLifecycleEvents() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        eventBus.subscribe().collect { handlePayload(it) }
    }
}
