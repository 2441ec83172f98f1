package app.bootstrap

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

import timber.log.Timber

/**
 * Handles freshly fetched network data. Branch 0 re-fetches the user, any other branch injects
 * the network and activates the session.
 */
class NetworkFetchConsumer(
    val handler: SubscriptionHandler,
    val userId: Long,
    val consumer: MNConsumer<Any?>,
    val branch: Int
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(it: Any?)
    {
        // Every branch needs this cast. Input other than NetworkData throws before any branch
        // runs.
        val networkData = it as NetworkData
        when (branch)
        {
            0 ->
            {
                Timber.d("Network Fetch Successful. Re-fetching User...")
                // The fetched network goes into a branch 1 SessionStepConsumer, which makes it
                // current only after the user fetch succeeds. Failures go to a
                // SessionResultConsumer with branch 22.
                val token = AppSession.getUserToken(userId)
                NetworkPresenter.getUserBubbleErrors(
                    handler,
                    userId,
                    token,
                    SessionStepConsumer(networkData, userId, consumer, 1),
                    SessionResultConsumer(22, consumer)
                )
            }
            else ->
            {
                // The network is injected before activation, so activation runs with it already
                // saved.
                AppConfig.injectSavedNetwork(Network.from(networkData))
                AppSession.activateSession(handler, userId, consumer)
            }
        }
    }
}
