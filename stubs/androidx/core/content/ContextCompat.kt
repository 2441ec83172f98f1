// Stand-in for androidx.core.content.ContextCompat (AndroidX Core, Google's repository only):
// resource and permission look-ups through the platform Context.
package androidx.core.content

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** Context helpers of AndroidX Core. */
object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)

    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) PackageManager.PERMISSION_GRANTED
        else PackageManager.PERMISSION_DENIED
}
