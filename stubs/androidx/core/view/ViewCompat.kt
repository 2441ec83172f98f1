// Stand-in for androidx.core.view.ViewCompat (AndroidX Core, Google's repository only): the
// called helpers, done with the platform View API.
package androidx.core.view

import android.view.View

/** View helpers of AndroidX Core. */
object ViewCompat {
    /** The insets of the window [view] is attached to, or null when it is not attached. */
    @JvmStatic
    fun getRootWindowInsets(view: View): WindowInsetsCompat? =
        view.rootWindowInsets?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }

    /** Offers [payload] to [view]; returns what the view did not take (null when it took all). */
    @JvmStatic
    fun performReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? =
        view.performReceiveContent(payload.toContentInfo())?.let { ContentInfoCompat.toContentInfoCompat(it) }
}
