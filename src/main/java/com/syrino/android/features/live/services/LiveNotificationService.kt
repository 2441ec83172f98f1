package com.syrino.android.features.live.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Runs while the member is live so the broadcast keeps going in the background; it holds the
 * live space's title and id for its ongoing notification.
 */
class LiveNotificationService : Service() {
    var liveTitle: String? = null
        private set
    var liveId: Long = 0L
        private set

    inner class LocalBinder : Binder() {
        val service: LiveNotificationService get() = this@LiveNotificationService
    }

    private val binder = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        liveTitle = intent?.getStringExtra("live_title") ?: liveTitle
        liveId = intent?.getLongExtra("live_id", liveId) ?: liveId
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
