/*
 * Runs one of many small deferred actions, chosen by an integer opcode, on two untyped values
 * captured at construction. Callers build an instance from a subject, an extra value and an
 * opcode, then hand it to a future listener or another runner. run() casts both values to the
 * types that opcode expects and makes the matching call. Most branches forward to a listener or
 * helper, but a few carry their own logic, such as turning a future's outcome into a result code
 * or rebuilding a media source's seek state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch8

import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.lifecycle.DispatchQueue
import androidx.media.MediaSessionManager
import androidx.media3.common.C
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.J_2
import androidx.media3.exoplayer.source.P_2
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.exoplayer.video.d_2
import androidx.media3.extractor.SeekMap
import androidx.media3.session.IMediaController
import androidx.media3.session.K_2
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession
import androidx.media3.session.Q
import androidx.media3.session.SessionResult
import androidx.media3.session.e0_2
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.google.common.util.concurrent.ListenableFuture
import com.syrino.android.app.callbacks.MNAction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * The subject, extra and opcode must match a branch in run(). A mismatch fails with a cast
 * exception only when run() executes.
 */
class DispatchTask : Runnable {
    val opcode: Int
    val subject: Any?
    val extra: Any?

    constructor(player: SimpleBasePlayer, future: ListenableFuture<*>) {
        // This constructor is shorthand for opcode 9, which removes this future from the player's
        // collection d.
        extra = player
        opcode = 9
        subject = future
    }

    constructor(subject: Any?, extra: Any?, opcode: Int) {
        this.opcode = opcode
        this.subject = subject
        this.extra = extra
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() { when (opcode) {
        // This branch is attached as the future's completion listener (see CallbackHolder), so
        // get() returns without waiting.
        0 -> {
            val future = subject as ListenableFuture<*>
            var result: SessionResult

            try {
                // A null result fails checkNotNull with an exception that none of the catches
                // below handle, so the receiver gets nothing.
                result = Assertions.checkNotNull(future.get() as SessionResult?, "SessionResult must not be null")
            } catch (e: CancellationException) {
                Log.w("MediaSessionLegacyStub", "Custom command cancelled", e)
                // Cancellation maps to result code 1, while both execution failure and
                // interruption below map to -1.
                result = SessionResult(1)
            } catch (e: ExecutionException) {
                Log.w("MediaSessionLegacyStub", "Custom command failed", e)
                result = SessionResult(-1)
            } catch (e: InterruptedException) {
                Log.w("MediaSessionLegacyStub", "Custom command failed", e)
                result = SessionResult(-1)
            }

            (extra as ResultReceiver).send(result.resultCode, result.extras)
        }

        1 -> {
            val service = subject as Q
            var controller = service.g()

            if (controller == null) {
                // When the service returns no controller, one is built from the intent's component
                // package, or from a fixed class name when the intent has no component.
                val cn = (extra as Intent).component
                val pkg = if (cn != null) cn.packageName else "androidx.media3.session.MediaSessionService"
                controller = MediaSession.ControllerInfo(MediaSessionManager.RemoteUserInfo(pkg, -1, -1), 1003001300, 3, false, null, Bundle.EMPTY)
            }

            // An intent that s() rejects is only logged, and nothing is thrown.
            if (!service.s(controller, extra as Intent)) {
                Log.d("MSessionService", "Ignored unrecognized media button intent.")
            }
        }

        2 -> {
            val sessions = (subject as K_2).g
            val session = extra as MediaSession
            // The removed future, if any, is released before a.v is cleared. A session missing
            // from the map still has a.v set to null.
            val future = sessions.remove(session)
            if (future != null) {
                MediaController.releaseFuture(future)
            }
            session.a.v = null
        }

        3 -> {
            val connector = subject as e0_2
            // A binder that f does not match yields null, and the branch then does nothing.
            val controllerInfo: MediaSession.ControllerInfo? = connector.c.f(((extra as IMediaController).asBinder()))

            if (controllerInfo != null) {
                connector.c.l(controllerInfo)
            }
        }

        4 -> {
            val connector = subject as e0_2

            connector.c.c((extra as MediaSession.ControllerInfo))
        }

        5 -> {
            val observer = subject as NetworkTypeObserver
            val listener = extra as NetworkTypeObserver.Listener

            listener.onNetworkTypeChanged(observer.getNetworkType())
        }

        6 -> {
            // A null view skips the action entirely.
            val view = subject as View?

            view ?: return

            (extra as MNAction).run()
        }

        7 -> {
            val transition = subject as ViewTransition
            val views = extra as Array<View>

            // A tag id of -1 is skipped. Otherwise, the p id tags every view with the current
            // System.nanoTime(), and the q id sets that tag to null on every view.
            if (transition.p != -1) {
                for (v in views) {
                    v.setTag(transition.p, System.nanoTime())
                }
            }

            if (transition.q != -1) {
                for (v in views) {
                    v.setTag(transition.q, null)
                }
            }
        }

        8 -> {
            val queue = subject as DispatchQueue
            val runnable = extra as Runnable

            // A rejected runnable throws instead of being dropped silently. Draining starts right
            // after a successful enqueue.
            // The library keeps its queue private.
            val pending = DispatchQueue::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(queue) as java.util.Queue<Runnable>
            if (pending.offer(runnable)) {
                queue.drainQueue()
            } else {
                throw IllegalStateException("cannot enqueue any more runnables")
            }
        }

        9 -> {
            val player = extra as SimpleBasePlayer
            Util.castNonNull(player.f)
            val futures = player.d

            futures.remove(subject as ListenableFuture<*>)

            // Only emptying d while g is false calls q. For example, with two futures in d, the
            // first completion only removes its future and the second triggers q with the current
            // state.
            if (futures.isEmpty() && !player.g) {
                player.q(player.getState(), false, false)
            }
        }

        10 -> {
            Util.castNonNull((subject as AudioRendererEventListener.EventDispatcher).b).onAudioDecoderReleased(extra as String)
        }

        11 -> {
            (subject as AudioSink.Listener).onAudioTrackReleased(extra as AudioSink.AudioTrackConfig)
        }

        12 -> {
            val source = subject as P_2
            val map = extra as SeekMap

            // When s is null the incoming map is used as is; otherwise an unseekable map with
            // unset duration takes its place.
            source.z = if (source.s == null) map else SeekMap.Unseekable(C.TIME_UNSET)

            // The map is wrapped in J_2 only when its own duration is TIME_UNSET and A already
            // holds a value other than TIME_UNSET.
            if (C.TIME_UNSET == map.getDurationUs() && C.TIME_UNSET != source.A) {
                source.z = J_2(source, source.z)
            }

            source.A = source.z.getDurationUs()
            // For example, a map duration of TIME_UNSET with G false gives B true and C 7. A known
            // duration such as 5_000_000 gives B false and C 1.
            source.B = !source.G && C.TIME_UNSET == map.getDurationUs()
            source.C = if (!source.B) 1 else 7

            // Seekability comes from the incoming map, even when z was replaced by the unseekable
            // map or the J_2 wrapper.
            source.g.onSourceInfoRefreshed(source.A, map.isSeekable(), source.B)

            if (!source.w) {
                source.e()
            }
        }

        13 -> {
            (subject as VideoSink.Listener).onFirstFrameRendered((extra as d_2))
        }

        14 -> {
            val listener = (subject as CompositingVideoSinkProvider).j
            // checkStateNotNull throws IllegalStateException when j is null, before the listener
            // is reached.
            val videoSink = Assertions.checkStateNotNull(listener)

            (extra as VideoSink.Listener).onFrameDropped(videoSink)
        }

        15 -> {
            Util.castNonNull((subject as VideoRendererEventListener.EventDispatcher).b).onVideoSizeChanged(extra as VideoSize)
        }

        16 -> {
            Util.castNonNull((subject as VideoRendererEventListener.EventDispatcher).b).onVideoCodecError(extra as Exception)
        }

        17 -> {
            Util.castNonNull((subject as VideoRendererEventListener.EventDispatcher).b).onVideoDecoderReleased(extra as String)
        }

        18 -> {
            val client = subject as MultiInstanceInvalidationClient
            val args: Array<String> = (extra as Array<String>)

            // The spread operator passes the array elements as the varargs table names.
            client.invalidationTracker.notifyObserversByTableNames(*args)
        }

        19 -> {
            (subject as Runnable).let { runnable: Runnable ->
                val executor = extra as TransactionExecutor

                // The finally block schedules the next task even when the runnable throws, so one
                // failure does not halt the executor's chain. The exception still propagates.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
        }

        20 -> {
            val callback = subject as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
            val info = extra as WindowLayoutInfo

            callback.c.accept(info)
        }

        21 -> {
            // Branches 21 to 28 and the default pass the two values unchanged to a static member
            // of the named class.
            AccessTokenManager.b((subject as AccessTokenManager), extra as AccessToken.AccessTokenRefreshCallback)
        }

        22 -> {
            FacebookSdk.i((subject as Context), (extra as String))
        }

        23 -> {
            GraphRequest.Companion.b((subject as ArrayList<GraphRequest>), (extra as GraphRequestBatch))
        }

        24 -> {
            ProgressOutputStream.a((subject as GraphRequestBatch.OnProgressCallback), (extra as ProgressOutputStream))
        }

        25 -> {
            AppEventQueue.b((subject as AccessTokenAppIdPair), (extra as AppEvent))
        }

        26 -> {
            AppEventQueue.d((subject as AccessTokenAppIdPair), (extra as SessionEventsState))
        }

        27 -> {
            AppEventsLoggerImpl.Companion.a((subject as Context), (extra as AppEventsLoggerImpl))
        }

        28 -> {
            CodelessLoggingEventListener.a((subject as String), (extra as Bundle))
        }

        else -> {
            // Any opcode not matched above, including a negative one, lands here and casts the
            // subject to ViewIndexer.
            ViewIndexer.b((subject as ViewIndexer), (extra as TimerTask))
        }
    }}
}
