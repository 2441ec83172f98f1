// Stands in for androidx.fragment.app.strictmode.Violation (AndroidX Fragment, Google's repository).
package androidx.fragment.app.strictmode

import androidx.fragment.app.Fragment

/** A fragment API misuse found by strict mode. */
open class Violation(val fragment: Fragment?, message: String?) : RuntimeException(message)
