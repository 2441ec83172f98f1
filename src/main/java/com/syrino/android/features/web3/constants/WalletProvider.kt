package com.syrino.android.features.web3.constants

/** The wallet apps a member can link; [value] is the server's name, [getPackage] the app to open ("" when none is needed). */
enum class WalletProvider(val value: String, private val packageName: String) {
    METAMASK("metamask", "io.metamask"),
    COINBASE("coinbase", "org.toshi"),
    WALLET_CONNECT("walletconnect", "");

    fun getPackage(): String = packageName

    companion object {
        @JvmStatic
        fun fromValue(value: String?): WalletProvider? = entries.firstOrNull { it.value == value }
    }
}
