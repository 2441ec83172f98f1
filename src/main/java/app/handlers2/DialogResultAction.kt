/*
 * Delivers a fixed result to a wrapped consumer, with kind choosing both the value and any side
 * effects. Side effects include closing the loading dialog, showing a toast, logging, cleaning up
 * a terminated session or marking deep-link state READY. Some kinds deliver through
 * MNCallback.safeInvoke and others call accept directly.
 */
package app.handlers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import app.compose.lambda.CallbackAdapter

import timber.log.Timber

class DialogResultAction : MNAction, Serializable {
    val consumer: MNConsumer<Any?>
    val kind: Int

    /**
     * The cast to MNConsumer<Any?> is unchecked. The caller must pair each kind with a consumer
     * that takes that kind's value type (Boolean, MoreMenuResult, String, WalletProvider,
     * AppSessionResult or DeepLinkResult).
     */
    constructor(kind: Int, consumer: MNConsumer<*>) {
        this.kind = kind
        this.consumer = consumer as MNConsumer<Any?>
    }

    override fun runThrows() {
        when (this.kind) {
            0 -> {
                // MNDelayed is built with 500 and CallbackAdapter(6) and run before the consumer
                // receives true.
                MNDelayed(500,  CallbackAdapter( 6)).run()
                MNCallback.safeInvoke(this.consumer, true)
            }
            1 -> {
                val c = UrlUtil.SLASH_CHAR
                MNCallback.safeInvoke(this.consumer, false)
            }
            2 -> {
                this.consumer.accept(false)
            }
            3 -> {
                this.consumer.accept(true)
            }
            4 -> {
                // The loading dialog is closed before the consumer gets MoreMenuResult 1.
                LoadingDialog.close()
                MNCallback.safeInvoke(this.consumer, MoreMenuResult.create(1))
            }
            5 -> {
                this.consumer.accept(WalletProvider.METAMASK)
            }
            6 -> {
                MNCallback.safeInvoke(this.consumer, "MUTE")
            }
            7 -> {
                this.consumer.accept(WalletProvider.WALLET_CONNECT)
            }
            8 -> {
                this.consumer.accept(MoreMenuResult.create(0))
            }
            9 -> {
                LoadingDialog.close()
                // Kinds 9 and 10 behave the same: close the loading dialog, show a "deleted"
                // toast, then report MoreMenuResult 7.
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(this.consumer, MoreMenuResult.create(7))
            }
            10 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(this.consumer, MoreMenuResult.create(7))
            }
            // Kinds 11, 12 and 13 close nothing: 11 reports the string "ARCHIVE", 12 reports false
            // and 13 reports true.
            11 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(this.consumer, "ARCHIVE")
            }
            12 -> {
                this.consumer.accept(false)
            }
            13 -> {
                this.consumer.accept(true)
            }
            14 -> {
                this.consumer.accept(MoreMenuResult.create(11))
            }
            15 -> {
                this.consumer.accept(MoreMenuResult.create(6))
            }
            16 -> {
                this.consumer.accept(MoreMenuResult.create(7))
            }
            17 -> {
                this.consumer.accept(MoreMenuResult.create(12))
            }
            18 -> {
                Timber.d("Reject Action Selected")
                MNCallback.safeInvoke(this.consumer, false)
            }
            19 -> {
                Timber.d("Confirm Action Selected")
                MNCallback.safeInvoke(this.consumer, true)
            }
            20 -> {
                Timber.d("Initial Fetch Complete!")
                MNCallback.safeInvoke(this.consumer, true)
            }
            21 -> {
                MNCallback.safeInvoke(this.consumer, false)
            }
            22 -> {
                MNCallback.safeInvoke(this.consumer, false)
            }
            23 -> {
                MNCallback.safeInvoke(this.consumer, false)
            }
            24 -> {
                Timber.d("Refresh Complete!")
                MNCallback.safeInvoke(this.consumer, true)
            }
            25 -> {
                Timber.d("Terminated User Account Successfully!")
                // The terminated session for the current network is cleaned up before success is
                // reported, so the consumer runs after that cleanup.
                AppSession.cleanUpTerminatedSession(AppSession.currentNetwork.id)
                MNCallback.safeInvoke(this.consumer, AppSessionResult.success())
            }
            26 -> {
                this.consumer.accept(AppSessionResult.success())
            }
            27 -> {
                // This kind reports whether the current user has a network subscription being
                // cancelled, read at the moment the action runs.
                MNCallback.safeInvoke(this.consumer, User.current().hasCancelingNetworkSubscription)
            }
            28 -> {
                Timber.d("Deep Link (Deferred) Endpoint Executed Successfully")
                // The deep-link state is set to READY before the consumer is called. Kind 28 also
                // closes the loading dialog.
                DeepLinkManager.updateState(DeepLinkState.READY)
                LoadingDialog.close()
                MNCallback.safeInvoke(this.consumer, DeepLinkResult.success())
            }
            else -> {
                // Every kind not matched above, including 29 and any negative value, lands here.
                // It marks deep links READY without closing the loading dialog.
                Timber.d("Deep Link Endpoint Executed Successfully")
                DeepLinkManager.updateState(DeepLinkState.READY)
                MNCallback.safeInvoke(this.consumer, DeepLinkResult.success())
            }
        }
    }
}
