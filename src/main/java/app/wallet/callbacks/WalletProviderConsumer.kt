/*
 * Handles the wallet picker flow. Mode 0 reports the add-wallet click and opens the provider
 * dialog, passing it a mode 1 instance that later receives the chosen WalletProvider. That second
 * call builds the matching connector. It then either starts a handshake, with
 * WalletHandshakeCallback and CallbackConsumer branch 2, which logs a Throwable, or sends the user
 * to the provider's store page when its app is missing.
 */
package app.wallet.callbacks

import handshake.WalletHandshakeCallback

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.coinbase.CoinbaseConnector
import com.syrino.android.features.web3.connection.metamask.MetamaskConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

// Mode 0 opens the add-wallet dialog, any other mode connects to the chosen wallet provider.
class WalletProviderConsumer<T : Any>(
    private val composite: WalletsListComposite,
    private val mode: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(model: T) {
        when (mode) {
            0 -> {
                // The optional add-wallet hook runs before the dialog opens; when it is null, only
                // the dialog is shown.
                composite.walletsListModel.onAddWalletClicked?.run()
                DialogUtil.showAddWalletDialog(WalletProviderConsumer(composite, 1))
            }
            else -> {
                // Any mode other than 0 expects a WalletProvider model; the when below has no else
                // arm, so it must name every WalletProvider value.
                val provider = model as WalletProvider
                val walletConnector: BaseWalletConnector = when (provider) {
                    WalletProvider.METAMASK -> MetamaskConnector(composite.viewContext)
                    WalletProvider.COINBASE -> CoinbaseConnector()
                    WalletProvider.WALLET_CONNECT -> WalletConnectConnector(composite.viewContext)
                }
                val packageName = provider.getPackage()
                // Providers without a package need no installed app
                if (packageName.isEmpty() || OsUtil.isAppInstalled(packageName)) {
                    walletConnector.performHandshake(
                        composite.viewContext,
                        WalletHandshakeCallback(provider, composite, 6),
                        CallbackConsumer(2)
                    )
                } else {
                    AppUtil.launchPlayStorePage(provider.getPackage())
                }
            }
        }
    }
}
