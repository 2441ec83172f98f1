package app.livebroadcast

import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

/**
 * Posted by [LiveBroadcastFragment]'s helpers; [index] 0 publishes the camera once its capture
 * has started.
 */
class LiveBroadcastRunnable(val fragment: LiveBroadcastFragment, val index: Int) : Runnable {
    override fun run() {
        fragment.startLocalVideoSource()
    }
}
