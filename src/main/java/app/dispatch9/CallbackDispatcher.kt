/*
 * Packs many single-method callback interfaces into one class, so one object can act as a media
 * listener event, a future resolver, a task listener, an IME action responder or a commons-io or
 * commons-lang3 functional wrapper. Each instance holds two immutable payloads, target and
 * argument, plus a kind selector. Whichever interface method is invoked casts the payloads to the
 * types it needs and forwards to them. Only the three-argument apply, get, the one-argument invoke
 * and the three-argument accept branch on kind. Nothing is mutated, so the only rule is that the
 * payloads must match the method that will be called.
 */
package app.dispatch9

import android.app.Activity
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.color.FunctionAdapter
import app.futures.DeferredCompletionHandler
import kotlinx.coroutines.Deferred
import org.apache.commons.io.file.PathUtils
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.function.IOBiConsumer
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOQuadFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.TriConsumer
import org.apache.commons.lang3.function.TriFunction
import timber.log.Timber
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.chrono.ChronoZonedDateTime
import java.util.function.Function
import java.util.function.Supplier

/**
 * The roles of target and argument differ by method. In apply and accept, target runs first and
 * argument consumes its result or runs after it. In get, argument usually supplies the value and
 * target applies to it. In the listener methods, target is the EventTime and argument is the new
 * value. A payload of the wrong type only shows up as a ClassCastException when the method runs.
 */
class CallbackDispatcher(
    val target: Any?,
    val argument: Any?,
    val kind: Int,
) :
    ListenerSet.IterationFinishedEvent<Any?>,
    ListenerSet.Event<Any?>,
    MNTriResponder<Any?, Any?, Any?, Any?>,
    FileDownloadTask.Callback,
    IOSupplier<Any?>,
    Functions.FailableSupplier<Any?, Throwable>,
    Functions.FailableRunnable<Throwable>,
    CallbackToFutureAdapter.Resolver<Any?>,
    IOBiConsumer<Any?, Any?>,
    IOTriConsumer<Any?, Any?, Any?>,
    IOTriFunction<Any?, Any?, Any?, Any?>,
    OnCompleteListener<Any?>,
    FailableBooleanSupplier<Throwable>,
    TriConsumer<Any?, Any?, Any?>,
    TriFunction<Any?, Any?, Any?, Any?> {

    /**
     * Returns true when the action was handled, so the caller can treat the key as consumed, and
     * false for any other action id; a null or non-Int actionId makes the cast throw instead.
     */
    override fun respond(model: Any?, actionId: Any?, event: Any?): Any? =
        // 5 is IME_ACTION_NEXT (focus the next field), 6 is IME_ACTION_DONE (submit the form)
        when (actionId as Int) {
            5 -> {
                (target as BaseComponent<*, *>?)?.model?.requestFocus()
                true
            }

            6 -> {
                AppUtil.hideKeyboard()
                (argument as BillingAddressComposite).addressModel().signalFormSubmit()
                true
            }

            else -> false
        }

    /**
     * Composes two functions: the three-argument target runs first and the one-argument argument
     * maps its result. For example, a target that adds 1, 2 and 3 gives 6, and an argument that
     * doubles it returns 12. Kind 21 uses the IOException-throwing commons-io forms; every other
     * kind uses TriFunction and java.util.function.Function.
     */
    override fun apply(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        21 -> @Suppress("UNCHECKED_CAST")
        (argument as IOFunction<Any?, Any?>).apply((target as IOTriFunction<Any?, Any?, Any?, Any?>).apply(p1, p2, p3))
        else -> @Suppress("UNCHECKED_CAST")
        (argument as Function<Any?, Any?>).apply((target as TriFunction<Any?, Any?, Any?, Any?>).apply(p1, p2, p3))
    }

    /**
     * Bridges a coroutine Deferred into the future: the handler registered here completes the
     * completer when the deferred finishes. The returned argument serves as the future's debug
     * tag, not as its value.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred = target as Deferred<*>
        deferred.invokeOnCompletion(DeferredCompletionHandler(completer, deferred))
        return argument
    }

    /**
     * Kind 11 checks whether the file is newer than the given time. Kind 12 applies target's
     * failable function to argument. Kind 17 and every other kind pull a value from the supplier
     * in argument and feed it to the function in target; kind 17 reads a commons-io supplier.
     */
    override fun get(): Any? {
        return when (kind) {
            11 -> PathUtils.isNewer((target as File).toPath(), argument as ChronoZonedDateTime<*>)
            12 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Functions.FailableFunction<Any?, Any?, Throwable>).apply(argument)
            }
            // Yields CONTINUE for an empty directory or a zero-byte file and TERMINATE otherwise;
            // for example, a directory with one entry gives TERMINATE. A missing path makes
            // Files.size throw an IOException.
            15 -> {
                val path = argument as Path
                val fileFilter = target as EmptyFileFilter
                if (Files.isDirectory(path)) {
                    // use closes the directory stream even if findFirst throws, and findFirst
                    // reads at most one entry.
                    Files.list(path).use {
                        if (!it.findFirst().isPresent) java.nio.file.FileVisitResult.CONTINUE else java.nio.file.FileVisitResult.TERMINATE
                    }
                } else {
                    if (Files.size(path) == 0L) java.nio.file.FileVisitResult.CONTINUE else java.nio.file.FileVisitResult.TERMINATE
                }
            }
            17 -> @Suppress("UNCHECKED_CAST")
            (target as IOFunction<Any?, Any?>).apply((argument as IOSupplier<Any?>).get())
            else -> @Suppress("UNCHECKED_CAST")
            (target as IOFunction<Any?, Any?>).apply((argument as Supplier<Any?>).get())
        }
    }

    override fun getAsBoolean(): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (target as FailablePredicate<Any?, Throwable>).test(argument)
    }

    /**
     * Runs after a listener-set iteration: it wraps the flags and the collector's e field into one
     * Events object and passes it with the Player from argument.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        val expr11 = listener as AnalyticsListener
        expr11.onEvents(
            argument as Player,
            AnalyticsListener.Events(
                /* flags = */
                flags,
                /* eventTimes = */
                (target as DefaultAnalyticsCollector).e,
            ),
        )
    }

    override fun onComplete(p0: Task<Any?>) {
        if (p0.isSuccessful) {
            val reviewInfo = p0.result as ReviewInfo
            (target as ReviewManager).launchReviewFlow(argument as Activity, reviewInfo)
                .addOnCompleteListener(FunctionAdapter(14))
        } else {
            // errorCode is null when the failure is not a ReviewException, and the log then prints
            // null in its place.
            val errorCode = (p0.exception as? ReviewException)?.errorCode
            Timber.d("Failed to request review flow, error code " + errorCode + ", exception: " + p0.exception)
        }
    }

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        (target as Functions.FailableConsumer<Any?, Throwable>).accept(argument)
    }

    /**
     * Four-argument form of the composing apply, with no kind switch: target's IOQuadFunction runs
     * first and argument's IOFunction maps its result.
     */
    fun apply(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (argument as IOFunction<Any?, Any?>).apply((target as IOQuadFunction<Any?, Any?, Any?, Any?, Any?>).apply(p1, p2, p3, p4))
    }

    /**
     * Delivers one media event to an AnalyticsListener, with kind choosing both the callback and
     * the type argument is cast to. Kinds 4 and 7 both reach onCues, through the List<Cue> and
     * CueGroup overloads. Any kind outside 1–7 is handled as a track selection parameters change.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override operator fun invoke(listener: Any?) {
        when (kind) {
            1 -> (listener as AnalyticsListener)
                .onAudioAttributesChanged(target as AnalyticsListener.EventTime, argument as AudioAttributes)

            2 -> (listener as AnalyticsListener).onMetadata(target as AnalyticsListener.EventTime, argument as Metadata)

            3 -> (listener as AnalyticsListener).onTracksChanged(target as AnalyticsListener.EventTime, argument as Tracks)

            4 -> (listener as AnalyticsListener).onCues(target as AnalyticsListener.EventTime, argument as List<Cue>)

            5 -> (listener as AnalyticsListener).onDeviceInfoChanged(target as AnalyticsListener.EventTime, argument as DeviceInfo)

            6 -> {
                val analyticsListener = listener as AnalyticsListener
                val eventTime = target as AnalyticsListener.EventTime
                val expr36 = argument as VideoSize
                analyticsListener.onVideoSizeChanged(eventTime, expr36)
                // The deprecated per-field overload also receives the same size, so listeners that
                // override only the older signature still get the change.
                analyticsListener.onVideoSizeChanged(
                    eventTime,
                    expr36.width,
                    expr36.height,
                    expr36.unappliedRotationDegrees,
                    expr36.pixelWidthHeightRatio,
                )
            }

            7 -> (listener as AnalyticsListener).onCues(target as AnalyticsListener.EventTime, argument as CueGroup)

            else -> (listener as AnalyticsListener)
                .onTrackSelectionParametersChanged(
                    target as AnalyticsListener.EventTime,
                    argument as TrackSelectionParameters,
                )
        }
    }

    /**
     * Runs target's consumer and then argument's with the same inputs; if the first throws, the
     * second never runs.
     */
    override fun accept(p1: Any?, p2: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as IOBiConsumer<Any?, Any?>).andThen(argument as IOBiConsumer<Any?, Any?>).accept(p1, p2)
    }

    /**
     * The same chaining for three inputs: kind 20 uses IOTriConsumer, and every other kind uses
     * the commons-lang3 TriConsumer.
     */
    override fun accept(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            20 -> @Suppress("UNCHECKED_CAST")
            (target as IOTriConsumer<Any?, Any?, Any?>).andThen(argument as IOTriConsumer<Any?, Any?, Any?>).accept(p1, p2, p3)
            else -> @Suppress("UNCHECKED_CAST")
            (target as TriConsumer<Any?, Any?, Any?>).andThen(argument as TriConsumer<Any?, Any?, Any?>).accept(p1, p2, p3)
        }
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.b(target as ModelManager.TaskHandler, argument as Model, file)
    }
}
