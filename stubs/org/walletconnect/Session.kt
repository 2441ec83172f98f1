// Stand-in for the WalletConnect v1 client library (org.walletconnect:walletconnect, not on Maven
// Central): the session interface with its statuses, callbacks, peer data, method calls and
// transport messages, as the app's callers name them. A plain stand-in: it never reaches a bridge
// or a real wallet; the app's sessions answer through StandInWalletApp.
package org.walletconnect

/** A WalletConnect session between the app and a wallet. */
interface Session {
    /** Where a session is opened: its handshake topic, bridge server and key. */
    data class Config(
        val handshakeTopic: String,
        val bridge: String,
        val key: String,
        val protocol: String = "wc",
        val version: Int = 1,
    ) {
        fun toWCUri(): String = "$protocol:$handshakeTopic@$version?bridge=$bridge&key=$key"
    }

    /** A description of the app or the wallet at one end of a session. */
    data class PeerMeta(
        val url: String? = null,
        val name: String? = null,
        val description: String? = null,
        val icons: List<String>? = null,
    )

    data class PeerData(val id: String, val meta: PeerMeta?)

    /** What a wallet answered to a session request. */
    data class SessionParams(val approved: Boolean, val chainId: Long?, val accounts: List<String>?, val peerData: PeerData?)

    /** Hears a session's status changes and the calls its peer makes. */
    interface Callback {
        fun onStatus(status: Status)
        fun onMethodCall(call: MethodCall)
    }

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
        object Approved : Status()
        object Closed : Status()
        data class Error(val throwable: Throwable) : Status()
    }

    sealed class MethodCall(private val internalId: Long) {
        fun id() = internalId

        data class SessionRequest(val id: Long, val peer: PeerData) : MethodCall(id)
        data class SessionUpdate(val id: Long, val params: SessionParams) : MethodCall(id)
        data class SendTransaction(val id: Long, val from: String, val to: String, val value: String, val data: String) : MethodCall(id)
        data class SignMessage(val id: Long, val address: String, val message: String) : MethodCall(id)
        data class Custom(val id: Long, val method: String, val params: List<*>?) : MethodCall(id)
        data class Response(val id: Long, val result: Any?, val error: Error? = null) : MethodCall(id)
    }

    data class Error(val code: Long, val message: String)

    /** The connection to the bridge that carries a session's messages. */
    interface Transport {
        fun connect(): Boolean
        fun send(message: Message)
        fun close()

        sealed class Status {
            object Connected : Status()
            object Disconnected : Status()
            data class Error(val throwable: Throwable) : Status()
        }

        data class Message(val topic: String, val type: String, val payload: String)
    }

    fun offer()
    fun approve(accounts: List<String>, chainId: Long)
    fun reject()
    fun update(accounts: List<String>, chainId: Long)
    fun kill()
    fun peerMeta(): PeerMeta?
    fun approvedAccounts(): List<String>?
    fun addCallback(cb: Callback)
    fun removeCallback(cb: Callback)
    fun clearCallbacks()
}

/** Runs [block]; what it throws is dropped (null comes back instead). */
fun <T> nullOnThrow(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    null
}
