// Stands in for androidx.fragment.app.strictmode.FragmentStrictMode (AndroidX Fragment, Google's
// repository): hands a violation to the policy's listener and, with the death penalty, fails.
package androidx.fragment.app.strictmode

import android.os.Handler
import android.os.Looper
import tasks.TaskRunnable

object FragmentStrictMode {
    /** Told about each violation. */
    fun interface OnViolationListener {
        fun onViolation(violation: Violation)
    }

    /** A listener and whether violations end the app. */
    class Policy(val listener: OnViolationListener, val penaltyDeath: Boolean = false)

    /** Tells [policy]'s listener about [violation] on the main thread; with the death penalty it is then thrown there. */
    @JvmStatic
    fun handlePolicyViolation(policy: Policy, violation: Violation, fragmentName: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(TaskRunnable(policy, violation, 16))
        if (policy.penaltyDeath) handler.post(TaskRunnable(fragmentName, violation, 17))
    }
}
