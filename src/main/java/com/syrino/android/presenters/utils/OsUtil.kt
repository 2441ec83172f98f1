package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/** Questions about the device and its system. */
object OsUtil {

    @JvmStatic
    fun isAndroidQOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** True when the app with [packageName] is installed. */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = try {
        MBApplication.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when the public downloads folder exists or could be made. */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) ?: return false
        return directory.isDirectory || directory.mkdirs()
    }
}
