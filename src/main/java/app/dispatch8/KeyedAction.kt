/*
 * Binds a string key and an integer mode to four callback interfaces. These are an easing curve
 * looked up by key, media library requests for the item with that key, a single-item observable
 * for a local bitmap, and a task continuation that builds an m_2 from a one-letter tag and the
 * key. The key is used directly everywhere, and mode only picks a branch in d and then.
 */
package app.dispatch8

import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.common.MediaItem
import androidx.media3.session.I_2
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaSession
import androidx.media3.session.Q
import androidx.media3.session.d0
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.m_2
import com.google.firebase.messaging.p_2
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import executors.SessionExecutor
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import tasks.SessionCallbackTask

class KeyedAction(val key: String, val mode: Int) : d0, Interpolator, ObservableOnSubscribe<Any>, SuccessContinuation<Any?, Any?> {

    /**
     * The curve is looked up from the key on every call. x is widened to double and the result
     * narrowed back to float.
     */
    override fun getInterpolation(x: Float): Float = Easing.getInterpolator(key).get(x.toDouble()).toFloat()

    override fun d(q: Q, info: MediaSession.ControllerInfo, index: Int): ListenableFuture<*> {
        val impl = q as I_2
        // Mode 0 routes to onUnsubscribe, and every other mode, including 4, routes to onGetItem.
        return when (mode) {
            0 -> {
                val callerInfo = impl.w(info)
                val future: ListenableFuture<LibraryResult<Void>> = impl.F.onUnsubscribe(impl.E, callerInfo, key)
                // Both branches attach their listener on SessionExecutor(impl, 2) to run after
                // completion, and the caller receives that same future.
                future.addListener(SessionCallbackTask(impl, info, 13, key), SessionExecutor(impl, 2))
                future
            }

            else -> {
                val callerInfo = impl.w(info)
                val future: ListenableFuture<LibraryResult<MediaItem>> = impl.F.onGetItem(impl.E, callerInfo, key)
                future.addListener(FutureResultTask(impl, future, 0), SessionExecutor(impl, 2))
                future
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onNext(MNOptional(AppUtil.loadLocalBitmap(key)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        val subscriber = result as p_2
        // Here only mode 4 picks tag "S", while mode 0 and all others pick "U". As a result, one
        // instance can take different branches in d and in then.
        return when (mode) {
            4 -> {
                val task = subscriber.d(m_2("S", key))
                // f() is called only after d() has produced the task, which is returned unchanged.
                subscriber.f()
                task as Task<Any?>
            }

            else -> {
                val task = subscriber.d(m_2("U", key))
                subscriber.f()
                task as Task<Any?>
            }
        }
    }
}
