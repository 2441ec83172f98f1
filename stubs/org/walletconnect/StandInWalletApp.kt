// Stand-in for the wallet apps (MetaMask, Coinbase Wallet, any WalletConnect wallet) that the app
// hands a handshake to: a plain stand-in that answers with an address and a signature computed
// from its input (SHA-256, no keys), or refuses when told to. The server stand-in checks the same
// scheme. Nothing is ever sent anywhere.
package org.walletconnect

import java.security.MessageDigest

object StandInWalletApp {
    /** When false, every handshake is refused (as when the member declines in the wallet app). */
    @JvmStatic
    var approves: Boolean = true

    /** The wallet's address for [provider]: "0x" and 40 hex digits. */
    @JvmStatic
    fun addressFor(provider: String): String = "0x" + sha256("wallet:$provider").take(40)

    /** The wallet's signature of [message] by [address]. */
    @JvmStatic
    fun sign(address: String, message: String): String = "0x" + sha256("${address.lowercase()}:$message")

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** The error a wallet answers when the member refused. */
class WalletRefusedException(message: String) : RuntimeException(message)
