package handshake

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import components.ComponentAction
import java.io.Serializable

/**
 * Hears a finished wallet handshake (the signed message JSON and its signature), by [kind]:
 * 6 adding a wallet to [composite]'s list: the body to link goes, on the UI thread, to the list's
 * add handler while the "add a wallet" button is busy (ComponentAction 17 makes it idle again).
 */
class WalletHandshakeCallback(
    @JvmField val provider: WalletProvider,
    @JvmField val composite: WalletsListComposite,
    @JvmField val kind: Int
) : MNBiConsumer<String, String>, Serializable {
    override fun acceptThrows(message: String, signature: String) {
        val body = CreateWalletBody()
        body.message = message
        body.signature = signature
        body.provider = provider.value
        AppUtil.runOnUiThread {
            composite.addWalletButton.model.markBusy()
            composite.walletsModel.onAddWalletHandler?.accept(body, ComponentAction(composite, 17))
        }
    }
}
