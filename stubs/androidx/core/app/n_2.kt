// Stand-in for androidx.core.app.n_2, the shrunk name of AndroidX Core's
// ActivityRecreator.LifecycleCheckCallbacks (Google's repository only): watches the activity being
// relaunched, and which activity token is being recreated.
package androidx.core.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class n_2(@JvmField var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    /** Token of the activity being recreated, set once the relaunch is posted. */
    @JvmField var currentlyRecreatingActivity: Any? = null
    @JvmField var started = false
    @JvmField var destroyed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) { if (activity === this.activity) started = true }
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) {
            this.activity = null
            destroyed = true
        }
    }
}
