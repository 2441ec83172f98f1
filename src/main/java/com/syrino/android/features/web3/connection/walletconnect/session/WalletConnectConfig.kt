package com.syrino.android.features.web3.connection.walletconnect.session

import java.io.Serializable

/**
 * How this app describes itself to a wallet over WalletConnect: the peer fields a session offer
 * carries, and the bridge the session runs over.
 */
class WalletConnectConfig(
    val peerUrl: String = "https://syrino.com",
    val peerName: String = "Syrino",
    val peerDescription: String = "Link a crypto wallet to your Syrino account.",
    val peerIcons: List<String> = listOf("https://syrino.com/favicon.ico"),
    val bridgeUrl: String = "https://bridge.walletconnect.org",
) : Serializable
