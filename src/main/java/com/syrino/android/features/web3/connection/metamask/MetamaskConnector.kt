package com.syrino.android.features.web3.connection.metamask

import android.content.Context
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.constants.WalletProvider

/** Links the MetaMask app (through its deep link; the stand-in wallet answers). */
class MetamaskConnector(val context: Context) : BaseWalletConnector(WalletProvider.METAMASK)
