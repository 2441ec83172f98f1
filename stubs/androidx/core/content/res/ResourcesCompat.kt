// Stand-in for androidx.core.content.res.ResourcesCompat (AndroidX Core, Google's repository
// only): the font-loading callback.
package androidx.core.content.res

import android.graphics.Typeface

object ResourcesCompat {
    /** Told when a downloadable font is ready or could not be had. */
    abstract class FontCallback {
        abstract fun onFontRetrieved(typeface: Typeface)

        /** [reason] is one of the font request failure codes. */
        abstract fun onFontRetrievalFailed(reason: Int)
    }
}
