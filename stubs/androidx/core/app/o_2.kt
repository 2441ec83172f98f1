// Stand-in for androidx.core.app.o_2, the shrunk name of AndroidX Core's ActivityRecreator
// (Google's repository only): the reflective handles used to relaunch an activity before API 28,
// and the main-thread handler.
package androidx.core.app

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

object o_2 {
    /** Activity.mMainThread; unset where the field is missing. */
    @JvmStatic lateinit var b: Field

    /** Activity.mToken; unset where the field is missing. */
    @JvmStatic lateinit var c: Field

    /** ActivityThread.performStopActivity(IBinder, boolean, String), or null. */
    @JvmField val d: Method? = activityThreadMethod("performStopActivity", "android.os.IBinder", "boolean", "java.lang.String")

    /** ActivityThread.performStopActivity(IBinder, boolean), or null. */
    @JvmField val e: Method? = activityThreadMethod("performStopActivity", "android.os.IBinder", "boolean")

    /** ActivityThread.requestRelaunchActivity (API 26 and 27 form), or null. */
    @JvmField val f: Method? = activityThreadMethod(
        "requestRelaunchActivity", "android.os.IBinder", "java.util.List", "java.util.List", "int", "boolean",
        "android.content.res.Configuration", "android.content.res.Configuration", "boolean", "boolean",
    )

    /** Handler of the main thread. */
    @JvmField val g: Handler = Handler(Looper.getMainLooper())

    init {
        activityField("mMainThread")?.let { b = it }
        activityField("mToken")?.let { c = it }
    }

    private fun activityField(name: String): Field? =
        runCatching { Activity::class.java.getDeclaredField(name).apply { isAccessible = true } }.getOrNull()

    private fun activityThreadMethod(name: String, vararg types: String): Method? = runCatching {
        val params = types.map {
            when (it) {
                "boolean" -> java.lang.Boolean.TYPE
                "int" -> Integer.TYPE
                else -> Class.forName(it)
            }
        }.toTypedArray()
        Class.forName("android.app.ActivityThread").getDeclaredMethod(name, *params).apply { isAccessible = true }
    }.getOrNull()
}
