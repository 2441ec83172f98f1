package com.syrino.android.app.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/** Whether the member shares their location, and the device's last known location. */
object LocationTracker {
    private const val PREFS = "location_tracker"
    private const val KEY_ENABLED = "location_enabled"

    private val prefs get() = MBApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The device's last known location, or null. */
    @JvmStatic
    var lastLocation: Location? = null

    @JvmStatic
    fun isLocationEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    /** Turns location sharing on or off; off forgets [lastLocation]. */
    @JvmStatic
    fun enableLocation(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        if (!enabled) lastLocation = null
    }

    /** Turns location sharing on, reads the device's last known location, then runs [onUpdated]. */
    @JvmStatic
    fun enableLocationAndUpdate(onUpdated: MNAction) {
        enableLocation(true)
        readLastKnownLocation()?.let { lastLocation = it }
        onUpdated.run()
    }

    private fun readLastKnownLocation(): Location? {
        val context = MBApplication.context
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            Timber.w(e)
            null
        }
    }
}
