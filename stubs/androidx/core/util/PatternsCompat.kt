// Stand-in for androidx.core.util.PatternsCompat (AndroidX Core, Google's repository only): the
// platform's web address pattern.
package androidx.core.util

import android.util.Patterns
import java.util.regex.Pattern

object PatternsCompat {
    /** Matches a web address (with or without scheme). */
    @JvmField
    val WEB_URL: Pattern = Patterns.WEB_URL

    @JvmField
    val EMAIL_ADDRESS: Pattern = Patterns.EMAIL_ADDRESS
}
