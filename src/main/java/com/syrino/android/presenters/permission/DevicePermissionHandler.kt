package com.syrino.android.presenters.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * Device permissions: checks them and asks the member for missing ones through the main activity.
 * The activity hands each answer to [onRequestPermissionsResult].
 */
object DevicePermissionHandler {

    enum class Permission(val devicePermission: String, @StringRes private val friendlyNameRes: Int) {
        CAMERA(Manifest.permission.CAMERA, R.string.permission_name_camera),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, R.string.permission_name_microphone),
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_name_storage),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_name_location),
        CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_name_contacts);

        /** The permission's name as the member reads it. */
        val friendlyName: String get() = TechDebt.resolveString(friendlyNameRes)
    }

    private const val FIRST_REQUEST_CODE = 4200
    private val nextRequestCode = AtomicInteger(FIRST_REQUEST_CODE)
    private val pending = HashMap<Int, MNConsumer<in Boolean>>()

    /** True when every one of [permissions] is granted. */
    @JvmStatic
    fun hasPermissions(vararg permissions: Permission): Boolean = permissions.all {
        MBApplication.context.checkSelfPermission(it.devicePermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Tells [onResult] whether [permission] is granted (true) or not (false), asking the member
     * for it first when it is missing.
     */
    @JvmStatic
    fun handlePermission(onResult: MNConsumer<in Boolean>, permission: Permission) {
        if (hasPermissions(permission)) {
            onResult.accept(true)
            return
        }
        if (!MBApplication.isMainActivityInitialized) {
            Timber.w("No activity to ask for %s", permission)
            onResult.accept(false)
            return
        }
        val requestCode = nextRequestCode.getAndIncrement()
        synchronized(pending) { pending[requestCode] = onResult }
        MBApplication.mainActivity.requestPermissions(arrayOf(permission.devicePermission), requestCode)
    }

    /**
     * The member's answer to a request made here, handed to the waiting consumer: true when
     * everything asked was granted. Returns false when [requestCode] is not one of this handler's.
     */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
        val onResult = synchronized(pending) { pending.remove(requestCode) } ?: return false
        onResult.accept(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        return true
    }
}
