package com.syrino.android.features.web3.connection.walletconnect.session

import org.walletconnect.Session
import org.walletconnect.StandInWalletApp
import timber.log.Timber
import java.util.UUID

/**
 * The app's WalletConnect session: it offers a session to a wallet, keeps what the wallet answered
 * (peer, accounts, chain) and tells its [callbacks]. The wallet's answer to the offer is a
 * [Session.MethodCall.Response] whose result map [extractSessionParams] reads; the wallet stand-in
 * (StandInWalletApp) gives it.
 */
class WcSession(
    val config: WalletConnectConfig = WalletConnectConfig(),
    private val provider: String = "walletconnect",
) {
    val callbacks: MutableSet<Session.Callback> = mutableSetOf()

    var peerId: String? = null
    var peerMeta: Session.PeerMeta? = null
    var accounts: List<String>? = null
    var chainId: Long? = null

    /** What [saveState] stored last (peer id, accounts, chain); empty before. */
    var savedState: Map<String, Any?> = emptyMap()
        private set

    fun addCallback(callback: Session.Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Session.Callback) {
        callbacks.remove(callback)
    }

    /** Offers the session to the wallet; its answer comes to [onOfferResponse]. */
    fun offer() {
        callbacks.toList().forEach { it.onStatus(Session.Status.Connected) }
        val approved = StandInWalletApp.approves
        val result = mutableMapOf<String, Any?>("approved" to approved)
        if (approved) {
            result["chainId"] = 1L
            result["accounts"] = listOf(StandInWalletApp.addressFor(provider))
            result["peerId"] = UUID.randomUUID().toString()
            result["peerMeta"] = mapOf("name" to provider, "url" to "", "description" to "", "icons" to emptyList<String>())
        }
        onOfferResponse(Session.MethodCall.Response(System.currentTimeMillis(), result))
    }

    /** Takes the wallet's answer to the offer: state saved, then every callback hears the status. */
    fun onOfferResponse(response: Session.MethodCall.Response) {
        try {
            @Suppress("UNCHECKED_CAST")
            val map = response.result as? Map<String, Any?> ?: return
            val params = extractSessionParams(map)
            peerId = params.peerData?.id
            peerMeta = params.peerData?.meta
            accounts = params.accounts
            chainId = params.chainId
            saveState()
            val status = if (params.approved) Session.Status.Approved else Session.Status.Closed
            for (callback in callbacks.toList()) {
                try {
                    callback.onStatus(status)
                } catch (e: Throwable) {
                    org.walletconnect.nullOnThrow { callback.onStatus(Session.Status.Error(e)) }
                }
            }
        } catch (e: IllegalArgumentException) {
            handleError(e)
        }
    }

    /** Reads a wallet's session answer; a map without "approved" is refused with IllegalArgumentException. */
    fun extractSessionParams(map: Map<String, Any?>): Session.SessionParams {
        val approved = map["approved"] as? Boolean ?: throw IllegalArgumentException("approved missing")
        val chainId = (map["chainId"] as? Number)?.toLong()
        val accounts = (map["accounts"] as? List<*>)?.map { it.toString() }
        val peerId = map["peerId"] as? String
        @Suppress("UNCHECKED_CAST")
        val meta = (map["peerMeta"] as? Map<String, Any?>)?.let {
            Session.PeerMeta(it["url"] as? String, it["name"] as? String, it["description"] as? String, (it["icons"] as? List<*>)?.map { icon -> icon.toString() })
        }
        return Session.SessionParams(approved, chainId, accounts, peerId?.let { Session.PeerData(it, meta) })
    }

    /** Keeps the session's current peer, accounts and chain. */
    fun saveState() {
        savedState = mapOf("peerId" to peerId, "accounts" to accounts, "chainId" to chainId)
    }

    /** A malformed answer: logged, and every callback hears the error. */
    fun handleError(error: Throwable) {
        Timber.e(error)
        callbacks.toList().forEach { it.onStatus(Session.Status.Error(error)) }
    }
}
