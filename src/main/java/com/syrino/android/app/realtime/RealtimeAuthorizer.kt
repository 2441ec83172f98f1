package com.syrino.android.app.realtime

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.ChannelAuthorizer
import timber.log.Timber

/**
 * Authorizes the realtime client's private channels through [delegate] (the server's
 * `pusher/auth`), logging each refusal before passing it on.
 */
class RealtimeAuthorizer(private val delegate: ChannelAuthorizer) : ChannelAuthorizer {
    @Throws(AuthorizationFailureException::class)
    override fun authorize(channelName: String?, socketId: String?): String =
        try {
            delegate.authorize(channelName, socketId)
        } catch (e: AuthorizationFailureException) {
            Timber.w(e, "Realtime channel %s was not authorized", channelName)
            throw e
        }
}
