package com.syrino.android.legacy

import android.content.Intent
import android.os.Bundle
import com.syrino.android.contexts.MBApplication

/** Sends the app's own broadcasts ("event:data:…"), seen only inside the app. */
object BroadcastUtil {
    @JvmStatic
    @JvmOverloads
    fun sendLocalBroadcast(action: String, extras: Bundle? = null) {
        val context = MBApplication.context
        val intent = Intent(action).setPackage(context.packageName)
        if (extras != null) intent.putExtras(extras)
        context.sendBroadcast(intent)
    }
}
