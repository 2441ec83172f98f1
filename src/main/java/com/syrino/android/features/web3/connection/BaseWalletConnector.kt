package com.syrino.android.features.web3.connection

import android.content.Context
import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.web3.constants.WalletProvider
import org.walletconnect.StandInWalletApp
import org.walletconnect.WalletRefusedException
import java.util.UUID

/**
 * Links a wallet app: the handshake asks the app for its address ([requestAddress]), then for its
 * signature of a one-time message; [performHandshake] hands (message JSON, signature) on, or the
 * app's refusal.
 */
abstract class BaseWalletConnector(val provider: WalletProvider) {

    /** The one-time message the wallet signs; [domain] names who asks. */
    class SignMessage(val address: String, val nonce: String, val issuedAt: Long, val domain: String = "") {
        fun toJsonString(): String = JsonObject().apply {
            addProperty("address", address)
            addProperty("nonce", nonce)
            addProperty("issued_at", issuedAt)
            if (domain.isNotEmpty()) addProperty("domain", domain)
        }.toString()
    }

    /** The message of the running handshake (null before one starts). */
    @get:JvmName("getMessageOrNull")
    var message: SignMessage? = null

    /** The address the wallet answered with ("" before it did). */
    var messageSource: String = ""
        protected set

    /** Who asks for the signature (this app). */
    val messageContext: String = "syrino.com"

    fun getMessage(): SignMessage = message ?: SignMessage("", "", 0L)

    /** A fresh one-time message for the wallet at [source], asked by [context]. */
    fun createMessage(source: String, context: String): SignMessage =
        SignMessage(source, UUID.randomUUID().toString(), System.currentTimeMillis(), context)

    /** Asks the wallet app for its address; the stand-in wallet answers or refuses. */
    protected open fun requestAddress(context: Context, onAddress: MNConsumer<String>, onError: MNConsumer<Throwable>) {
        if (!StandInWalletApp.approves) {
            onError.accept(WalletRefusedException("The wallet refused the connection."))
        } else {
            onAddress.accept(StandInWalletApp.addressFor(provider.value))
        }
    }

    /** Opens the wallet app with [context]: the answer comes on the main thread. */
    open fun performHandshake(context: Context, onSigned: MNBiConsumer<String, String>, onError: MNConsumer<Throwable>) {
        AppUtil.runOnUiThread {
            requestAddress(context, MNConsumer { address ->
                messageSource = address
                val signMessage = createMessage(messageSource, messageContext)
                message = signMessage
                val json = signMessage.toJsonString()
                onSigned.accept(json, StandInWalletApp.sign(address, json))
            }, onError)
        }
    }
}
