/*
 * Runs one posted action picked by kind. Kind 0 restores the live fragment's camera and microphone
 * preview toggles from shared preferences. Every other kind casts target to one Android, Compose,
 * Media3, Room, Paging or Facebook SDK type and runs that type's next step, so a target that does
 * not match its kind makes run throw ClassCastException. Kind 8 recreates an activity. Below API
 * 28 it first tries legacyRelaunch, which registers an n_2 lifecycle callback, posts DelayedCall
 * actions around a reflected relaunch, and reports whether run must fall back to recreate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.livebroadcast

import adapters.DelayedCall
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.activity.m_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.app.n_2
import androidx.core.app.o_2
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.f_2
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.paging.LivePagedList
import androidx.room.InvalidationTracker
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.bolts.CancellationTokenSource
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.facebook.login.DeviceAuthDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.io.File
import java.lang.reflect.Method

/**
 * Runs one of several posted actions on [target], chosen by [kind].
 */
class SwitchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // Both toggles default to enabled when the preference is unset. A stored camera
            // direction of 1 fires one simulated click on the switch-camera button, and any other
            // value, including the default 0, leaves it alone.
            0 -> {
                val frag = target as LiveBroadcastFragment
                frag.cameraToggle.model.setEnabled(
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
                frag.micToggle.model.setEnabled(
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                if (SharedPrefUtil.getInteger(SharedPrefsConfig.liveCameraDirectionKey, 0) == 1) {
                    frag.switchCameraButton.model.signalClick()
                }
            }
            1 -> (target as ComponentActivity).invalidateMenu()
            2 -> {
                // The runnable in b runs at most once, because b is cleared afterwards and a later
                // run of this kind finds null.
                val holder = target as m_2
                holder.b?.run()
                holder.b = null
            }
            3 -> ComponentDialog.a(target as ComponentDialog)
            4 -> {
                // The report completes only when d is zero and f is false, checked under the lock
                // on c after e is cleared. Otherwise it stays pending.
                val reporter = target as FullyDrawnReporter
                synchronized(reporter.c) {
                    reporter.e = false
                    if (reporter.d == 0 && !reporter.f) {
                        reporter.b()
                        reporter.fullyDrawnReported()
                    }
                }
            }
            5 -> {
                // A null p0 fails at !!. An event that is not a hover-exit throws
                // IllegalStateException, after v0 has already been cleared.
                val view = target as AndroidComposeView
                view.v0 = false
                val event = view.p0!!
                if (event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                    view.o(event)
                } else {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
            }
            6 -> {
                val delegate = target as AndroidComposeViewAccessibilityDelegateCompat
                // Each trace section is closed in finally, so an exception cannot leave it open. H
                // is reset only when both steps finish, and stays true if either throws.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.a.measureAndLayout()
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.c()
                } finally {
                    Trace.endSection()
                }
                delegate.H = false
            }
            7 -> {
                // The duration is set before the transition so that the transition uses v. When u
                // is below h the target is state n, otherwise o; for example, u=2 and h=3 picks n.
                val carousel = target as Carousel
                carousel.i.setTransitionDuration(carousel.v)
                if (carousel.u < carousel.h) {
                    carousel.i.transitionToState(carousel.n, carousel.v)
                } else {
                    carousel.i.transitionToState(carousel.o, carousel.v)
                }
            }
            8 -> {
                // A finishing activity is left alone. Before API 28, the legacy path needs e or d
                // set, and on API 26 or 27 it also needs the reflected method f. If f is null on
                // API 26, for example, ok is false and recreate runs.
                val activity = target as Activity
                val isFinishing = activity.isFinishing
                if (!isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        val isOreo = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                        val relaunchMethod = o_2.f
                        val ok = (!isOreo || relaunchMethod != null) &&
                                (o_2.e != null || o_2.d != null)
                        if (!ok || !legacyRelaunch(activity, sdk, relaunchMethod)) {
                            activity.recreate()
                        }
                    }
                }
            }
            9 -> {
                // Pause is dispatched before stop, the order the lifecycle moves through.
                val dispatcher = target as ProcessLifecycleOwner
                dispatcher.dispatchPauseIfNeeded()
                dispatcher.dispatchStopIfNeeded()
            }
            10 -> {
                // Once k0 reaches 300000, onSilenceSkipped fires once and k0 restarts from 0.
                // Below that threshold nothing is reported.
                val bridge = target as DefaultAudioSink
                if (bridge.k0 >= 300000L) {
                    bridge.t.onSilenceSkipped()
                    bridge.k0 = 0L
                }
            }
            11 -> {
                // While m is unset, l drops by one under lock a. Reaching exactly zero calls a(),
                // and going below zero stores an IllegalStateException in n rather than throwing
                // it. For example, l=1 becomes 0 and calls a(), while l=0 becomes -1 and stores
                // the error. The nested lock is on the same monitor and JVM monitors are
                // reentrant.
                val counter = target as f_2
                synchronized(counter.a) {
                    if (!counter.m) {
                        val pending = counter.l - 1
                        counter.l = pending
                        if (pending <= 0) {
                            if (pending < 0) {
                                val err = IllegalStateException()
                                synchronized(counter.a) {
                                    counter.n = err
                                }
                            } else {
                                counter.a()
                            }
                        }
                    }
                }
            }
            12 -> {
                // This is the same countdown without a lock. When o reaches zero, e is required to
                // be non-null and its a() is called. Going negative throws with the new count, so
                // o=0 gives the message "-1".
                val wrapper = target as CompositingVideoSinkProvider
                val remaining = wrapper.o - 1
                wrapper.o = remaining
                if (remaining <= 0) {
                    if (remaining < 0) {
                        throw IllegalStateException(wrapper.o.toString())
                    }
                    val released = Assertions.checkStateNotNull(wrapper.e)
                    released.a()
                }
            }
            13 -> {
                val bar = target as DefaultTimeBar
                bar.d(false)
            }
            14 -> {
                val v = target as PlayerControlView
                v.k()
            }
            15 -> {
                val tracker = target as InvalidationTracker
                // All three steps happen under lock o. i is closed only when present.
                synchronized(tracker.o) {
                    tracker.h = false
                    tracker.j.resetTriggerState()
                    tracker.i?.close()
                }
            }
            16 -> {
                val view = target as LiveVideoView
                // Nothing loads without a media URI, and a null player skips the load silently.
                val uri = view.mediaUri
                if (uri != null) {
                    view.player?.load(uri)
                }
            }
            17 -> {
                val list = target as LivePagedList
                list.d(true)
            }
            // Kinds 18 to 28 hand target to static helpers on the named Facebook SDK classes. Any
            // other value, including negatives, falls to the DeviceAuthDialog branch.
            18 -> AppEventQueue.c(target as FlushReason)
            19 -> UserDataStore.b(target as Bundle)
            20 -> AppEventsConversionsAPITransformerWebRequests.a(target as GraphRequest)
            21 -> CodelessMatcher.a(target as CodelessMatcher)
            22 -> CancellationTokenSource.a(target as CancellationTokenSource)
            23 -> Task.g(target as TaskCompletionSource<*>)
            24 -> FacebookWebFallbackDialog.d(target as FacebookWebFallbackDialog)
            25 -> FetchedAppGateKeepersManager.a(target as FetchedAppGateKeepersManager.Callback)
            26 -> FetchedAppSettingsManager.c(target as FetchedAppSettingsManager.FetchedAppSettingsCallback)
            27 -> FileLruCache.b(target as Array<File>)
            28 -> FileLruCache.a(target as FileLruCache)
            else -> DeviceAuthDialog.h(target as DeviceAuthDialog)
        }
    }
}

/**
 * Relaunches [activity] through the activity thread below API 28.
 * Returns false when the caller should fall back to [Activity.recreate].
 */
private fun legacyRelaunch(
    activity: Activity,
    sdk: Int,
    relaunchMethod: Method?,
): Boolean {
    // Each reflected read that throws or yields null returns false before anything is registered,
    // so run falls back to recreate.
    val token =
        try {
            o_2.c.get(activity)
        } catch (ignored: Throwable) {
            null
        } ?: return false
    val activityThread =
        try {
            o_2.b.get(activity)
        } catch (ignored: Throwable) {
            null
        } ?: return false
    val application: Application
    val squatter: n_2
    // If the callback cannot be built or registered, false is returned and run recreates instead.
    try {
        application = activity.application
        squatter = n_2(activity)
        application.registerActivityLifecycleCallbacks(squatter)
    } catch (ignored: Throwable) {
        return false
    }

    val uiHandler = o_2.g
    // A DelayedCall with kind 14 is posted on handler g before the relaunch, and one with kind 15
    // is posted after it.
    try {
        uiHandler.post(DelayedCall(squatter, token, 14))
    } catch (ignored: Throwable) {
        return false
    }

    val isOreo = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
    // On API 26 and 27 the reflected method is invoked on the activity thread with the token and
    // fixed arguments. The !! relies on run's check that f is non-null there. Other levels below
    // 28 call recreate here. Any throwable makes the result false.
    val relaunchSuccess =
        try {
            if (isOreo) {
                relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
            } else {
                activity.recreate()
            }
            true
        } catch (ignored: Throwable) {
            false
        }

    try {
        // This post runs whether or not the relaunch succeeded. Only when it succeeds is
        // relaunchSuccess returned.
        uiHandler.post(DelayedCall(application, squatter, 15))
    } catch (ignored: Throwable) {
        return false
    }

    return relaunchSuccess
}
