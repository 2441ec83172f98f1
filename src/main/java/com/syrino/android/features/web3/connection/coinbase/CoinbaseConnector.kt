package com.syrino.android.features.web3.connection.coinbase

import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.constants.WalletProvider

/** Links the Coinbase Wallet app. */
class CoinbaseConnector : BaseWalletConnector(WalletProvider.COINBASE)
