/*
 * Launches sync for the fragment with the given animate flag and page.
 */
package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.launch

class DetailRefreshRunnable(
    private val fragment: BaseConversationDetailFragment,
    private val animate: Boolean,
    private val page: Int
)
:
    Runnable
{
    override fun run() {
        // When the fragment's scope is null, the safe call skips the launch and no sync runs.
        fragment.scope?.launch { sync(fragment, animate, page) }
    }
}
