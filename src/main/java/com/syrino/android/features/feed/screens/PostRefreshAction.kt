/*
 * Fetches one post again by its id and writes the server's answer into the given card in place,
 * then runs the optional follow-up; a failed fetch is only logged as a warning.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/** Loads post [card] again from the server into the card; [onDone] runs once it is updated. */
class PostRefreshAction @JvmOverloads constructor(
    private val handler: SubscriptionHandler?,
    private val card: PostCard,
    private val onDone: MNAction? = null
) : MNAction, Serializable {
    override fun runThrows() {
        NetworkPresenter.getPost(handler, card.postId, MNConsumer { data ->
            card.update(data)
            // Runs only after card.update, so the follow-up always reads the refreshed card.
            MNCallback.safeInvoke(onDone)
        }, MNConsumer { Timber.w("Failed to refresh post %d: %s", card.postId, it.message) })
    }
}
