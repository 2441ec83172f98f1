package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.binding.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

/**
 * Listens, while registered, for the app broadcast [broadcastName] on behalf of [fragment]: each
 * one's extras (an empty bundle when it has none) are logged and handed to [consumer].
 */
class BroadcastObserver(
    @JvmField val fragment: MBFragment,
    @JvmField val broadcastName: String,
    @JvmField val consumer: MNConsumer<Bundle>,
) {
    private var receiver: BroadcastReceiver? = null

    /** Starts listening, with [context] (the screen's by default); a second call does nothing. */
    fun register(context: Context = fragment.requireContext()) {
        if (receiver != null) return
        val forward = CallbackDispatcher(this, 8)
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                forward.accept(intent.extras ?: Bundle())
            }
        }
        context.applicationContext.registerReceiver(r, IntentFilter(broadcastName), Context.RECEIVER_NOT_EXPORTED)
        receiver = r
    }

    /** Stops listening. */
    fun unregister(context: Context = fragment.requireContext()) {
        receiver?.let { context.applicationContext.unregisterReceiver(it) }
        receiver = null
    }
}
