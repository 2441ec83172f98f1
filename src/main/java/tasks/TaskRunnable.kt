package tasks

import util.JsonFieldGetter
import events.EventSubscriber
import executors.RunnableAdapter
import metrics.ValuePair
import app.dispatch8.FutureMapper
import app.dispatch8.FutureResultForwarder
import app.dispatch8.ListenerRunnable
import app.dispatch8.MediaBrowserFuture
import app.dispatch8.SearchResultNotifier
import app.dispatch8.SessionArgs
import app.dispatch8.SessionListener

import android.app.AlertDialog
import android.app.job.JobParameters
import android.os.BadParcelableException
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View

import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Util
import androidx.media3.session.B_2
import androidx.media3.session.D_2
import androidx.media3.session.F_2
import androidx.media3.session.MediaBrowser
import androidx.media3.session.Q
import androidx.media3.session.h_2
import androidx.media3.session.z_2
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.setRetry

import com.datadog.android.rum.internal.debug.UiRumDebugListener
import com.datadog.android.rum.internal.domain.scope.RumRawEvent
import com.datadog.android.rum.internal.monitor.DatadogRumMonitor
import com.datadog.android.rum.internal.ndk.DatadogNdkCrashHandler
import com.datadog.android.sessionreplay.recorder.Debouncer
import com.datadog.android.v2.api.InternalLogger
import com.datadog.android.v2.api.SdkCore
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Preconditions
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.common.eventbus.EventBus
import com.google.common.eventbus.SubscriberExceptionContext
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder
import com.syrino.android.features.carousel.data.DiscoveryGroup
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.ComponentOverlayShow
import com.syrino.android.ui.utils.AnimationHelper

import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.logging.Level

import kotlin.math.pow

import timber.log.Timber

/**
 * Runnable that performs one of several deferred tasks, chosen by [kind],
 * on the given [target] with the given [arg].
 */
class TaskRunnable(val target: Any?, val arg: Any?, val kind:Int) : Runnable
{

   // Argument order is swapped for kind 13, so the tracker becomes target and the listener list
   // becomes arg.
   constructor (listeners: MutableList<ConstraintListener>, tracker: ConstraintTracker):this(tracker, listeners, 13) {
   }
   override fun run()
   {
      // Any kind not listed falls to the else branch, which treats target as Q.
      when (kind)
      {
         0 ->  {
            val listener = target as UiRumDebugListener
            val viewNames = arg as List<String>
            // Nothing is drawn when there is no root layout.
            val rumRootViewLayout = listener.a ?: return
            rumRootViewLayout.removeAllViews()
            if (viewNames.isEmpty()) {
               val context = rumRootViewLayout.context
               // A single placeholder row at alpha 200 stands in for an empty list.
               val view = UiRumDebugListener.a(context, 200, "No active RUM View".toString())
               rumRootViewLayout.addView(view)
            } else {
               // Names are reversed so the last one is drawn first with the most opacity. Alpha is
               // 255 times 0.75 raised to index+1: index 0 gives 191, index 1 gives 143, index 2
               // gives 107.
               viewNames.reversed().withIndex().forEach { (index, name) ->
                  val alpha = 0.75.pow((index + 1).toDouble()) * 255
                  val context = rumRootViewLayout.context
                  val view = UiRumDebugListener.a(context, alpha.toInt(), name.toString())
                  rumRootViewLayout.addView(view)
               }
            }
         }
         // wantsReschedule is false, so JobScheduler does not run this job again.
         1 -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters,false)
         2 -> {
            val trace = target as AppStartTrace
            trace.b.log((arg as TraceMetric.Builder).build(), ApplicationProcessState.FOREGROUND_BACKGROUND)
         }
         // The function runs only when the view is non-null.
         3 -> if ((target as View?).isNotNull()) (arg as Function0<*>).invoke()
         4 -> {
            val monitor = target as DatadogRumMonitor
            val actionEvent = arg as RumRawEvent
            // The event and the debug-listener notification run together under the monitor's lock.
            // The delayed post happens outside the lock.
            synchronized(monitor.h) {
               monitor.rootScope.handleEvent(actionEvent, monitor.d)
               monitor.notifyDebugListenerWithState()
            }
            monitor.e.postDelayed(monitor.i, DatadogRumMonitor.l)
         }
         5 -> {
            val fragment = target as ExternalNetworkNameFragment
            fragment.viewModel.inputNameViewModel.apply {
               setInputText((arg as NameSuggestionData).name)
               markDirty()
            }
            fragment.inputName.setCursorToEnd()
            fragment.viewModel.footerModel?.apply {
               setNextButtonEnabled(true)
               setActionButtonBusy(false)
               setActionButtonShowingRetry(true)
               actionButtonText = MNString.fromStringRes(R.string.try_another)
               markDirty()
            }
            Unit
         }
         6 -> {
            val handler = target as DatadogNdkCrashHandler
            val sdkCore = arg as SdkCore
            val viewEventJson = handler.j
            val lastUserInfoJson = handler.k
            val crashDataJson = handler.l
            val lastNetworkInformationJson = handler.m
            if (crashDataJson != null) {
               val crashData = handler.b.deserialize(crashDataJson)
               val lastViewEvent = viewEventJson?.let { handler.c.deserialize(it) }
               val lastUserInfo = lastUserInfoJson?.let { handler.e.deserialize(it) }
               val lastNetworkInformation = lastNetworkInformationJson?.let { handler.d.deserialize(it) }
               if (crashData != null) {
                  // Locale.US keeps the message format independent of the device locale.
                  val message = "NDK crash detected with signal: %s".format(Locale.US, crashData.signalName)
                  val coreAttributes: Map<String, Any?>
                  // Without a last view event, only the stack is attached and no RUM error is
                  // sent, because the RUM branch sits in the else arm.
                  if (lastViewEvent == null) {
                     coreAttributes = mapOf("error.stack" to crashData.stacktrace)
                  } else {
                     val (applicationId, sessionId, viewId) = try {
                        val readId = JsonFieldGetter(lastViewEvent, 15)
                        val application = readId.invoke("application") as String?
                        val session = readId.invoke("session") as String?
                        val view = readId.invoke("view") as String?
                        Triple<String?, String?, String?>(application, session, view)
                     } catch (e: Exception) {
                        handler.f.log(
                           InternalLogger.Level.WARN,
                           InternalLogger.Target.MAINTAINER,
                           "Cannot read application, session, view IDs data from view event.",
                           e,
                        )
                        // If any ID fails to read, all three become null, so the stack-only
                        // attributes are used.
                        Triple<String?, String?, String?>(null, null, null)
                     }
                     // The crash is linked to the last RUM view only when all its ids could be read
                     coreAttributes = if (applicationId != null &&
                        sessionId != null &&
                        viewId != null
                     ) {
                        mapOf(
                           "session_id" to sessionId,
                           "application_id" to applicationId,
                           "view.id" to viewId,
                           "error.stack" to crashData.stacktrace,
                        )
                     } else {
                        mapOf("error.stack" to crashData.stacktrace)
                     }

                     sdkCore.getFeature("rum")
                       .let { rumFeature ->
                          if (rumFeature != null) {
                             rumFeature.sendEvent(
                                mapOf(
                                   "type" to "ndk_crash",
                                   "timestamp" to crashData.timestamp,
                                   "signalName" to crashData.signalName,
                                   "stacktrace" to crashData.stacktrace,
                                   "message" to message,
                                   "lastViewEvent" to lastViewEvent,
                                )
                             )
                          } else {
                             handler.f.log(
                                InternalLogger.Level.INFO,
                                InternalLogger.Target.USER,
                                "RUM feature is not registered, won't report NDK crash info as RUM error.",
                             )
                          }
                       }
                  }
                  sdkCore.getFeature("logs")
                    .let { logsFeature ->
                       if (logsFeature != null) {
                          logsFeature.sendEvent(
                             mapOf(
                                "loggerName" to "ndk_crash",
                                "type" to "ndk_crash",
                                "message" to message,
                                "attributes" to coreAttributes,
                                "timestamp" to crashData.timestamp,
                                "networkInfo" to lastNetworkInformation,
                                "userInfo" to lastUserInfo,
                             )
                          )
                       } else {
                          handler.f.log(
                             InternalLogger.Level.INFO,
                             InternalLogger.Target.USER,
                             "Logs feature is not registered, won't report NDK crash info as log.",
                          )
                       }
                    }
               }
            }
            // All four stored JSON values are cleared even when no crash data was present or it
            // failed to deserialize. A stored crash is therefore reported at most once.
            handler.l = null
            handler.m = null
            handler.j = null
            handler.k = null
         }
         7 ->  run {
            val manager = target as TransportManager
            val pendingEvent = arg as ValuePair
            manager.c(
               pendingEvent.first,
               pendingEvent.second,
            )
         }

         // Scrolls to the adapter's last position, which is item count minus one.
         8 -> (target as LogsFragment).recycler.scrollToPosition((arg as LogsFragment.LogsAdapter).getItemCount() - 1)
         9 -> (target as ExtensionEmbeddingBackend.SplitListenerWrapper).c.accept(arg as ArrayList<SplitInfo>)
         10 -> (target as Processor).onExecuted(arg as WorkGenerationalId,false)
         11 ->  run {
            // Cancellation of the wrapper's future is propagated to the given future, interrupting
            // it.
            if ((target as WorkerWrapper).q.isCancelled()) {
               (arg as ListenableFuture<*>).cancel(true)
            }
         }

         12 -> (target as RemovalListener<Any?, Any?>).onRemoval(arg as RemovalNotification<Any?, Any?>)
         13 ->  run {
            val listeners = arg as List<ConstraintListener>
            val tracker = target as ConstraintTracker
            for (listener in listeners) {
               // Every listener receives the same tracker value, in list order.
               listener.onConstraintChanged(tracker.e)
            }
         }

         14 -> {
            val subscriber = target as EventSubscriber
            val event = arg
            try {
               // Only InvocationTargetException is caught, and its cause is handed to the bus's
               // exception handler. Any other exception propagates out of run.
               subscriber.invokeSubscriberMethod(event)
            } catch (e: InvocationTargetException) {
               val cause = e.cause
               val bus = subscriber.bus
               val context = subscriber.exceptionContext(event)
               // Preconditions.checkNotNull throws NullPointerException if the reflective call
               // produced no cause.
               Preconditions.checkNotNull(cause)
               Preconditions.checkNotNull(context)
               try {
                  subscriber.exceptionHandler.handleException(cause, context)
               } catch (handlerError: Throwable) {
                  // A failure inside the exception handler is logged at SEVERE and not rethrown.
                  java.util.logging.Logger.getLogger(EventBus::class.java.name).log(
                     Level.SEVERE,
                     String.format(
                        Locale.ROOT,
                        "Exception %s thrown while handling exception: %s",
                        handlerError,
                        cause,
                     ),
                     handlerError,
                  )
               }
            }
         }
         15 -> {
            Timber.v("Applying Sinking Edges...")

            AnimationHelper.sinkingEdges(
               (target as DiscoveryViewHolder).cardsRecyclerView,
               !(arg as DiscoveryGroup).hasMore()
            )
         }
         16 ->  run {
            val policy = target as FragmentStrictMode.Policy
            val violation = arg as Violation
            policy.listener.onViolation(violation)
         }

         17 -> run{
            val violation = arg as Violation
            android.util.Log.e(
               "FragmentStrictMode",
               "Policy violation with PENALTY_DEATH in " + target as String,
               violation,
            )
            // Throwing after the log ends this runnable with the violation, so the thread that
            // runs it sees the exception.
            throw violation
         }
         18 -> run {
            val self = target as Debouncer
            val fn = arg as Runnable
            // The timestamp is recorded after the function completes. If it throws, c is left
            // unchanged.
            fn.run()
            self.c = System.nanoTime()
         }
         19->  run {
            val self = target as WorkForegroundRunnable
            val foregroundFuture = arg as SettableFuture<ForegroundInfo>
            // If the worker's future was already cancelled, the foreground future is cancelled
            // rather than chained.
            if (!self.a.isCancelled()) {
               foregroundFuture.setFuture(self.d.getForegroundInfoAsync())
            } else {
               foregroundFuture.cancel(true)
            }
         }
         20-> {
            target as ConstraintTrackingWorker
            arg as ListenableFuture<ListenableWorker.Result>
            // The check and the hand-off happen under lock b. When c is set the result is replaced
            // by a retry, and otherwise the worker's future is forwarded.
            synchronized(target.b) {
               if (target.c) {
                  target.d.setRetry()
               } else {
                  target.d.setFuture(arg)
               }
            }
            Unit
         }

         21->run {
            val overlay = target as ComponentOverlay
            val dialog = arg as AlertDialog
            ComponentOverlayShow(dialog, overlay, overlay.view.rootView).start()
         }
         22->(target as Consumer<MediaBrowser.Listener>).accept(arg as MediaBrowser.Listener)
         23->run {
            target as MediaBrowserFuture
            arg as MediaBrowser
            // The browser is stored before the ready check so the listener added below sees it.
            // The future completes here only if already ready.
            target.browser = arg
            if (target.ready) {
               target.set(arg)
            }
            target.addListener(ListenerRunnable(target, arg, 1), RunnableAdapter(target, 1))
         }
         24->run {
             target as B_2
             // The controller is assigned to g before the callback is registered.
             val controllerCompat = MediaControllerCompat(target.a, arg as MediaSessionCompat.Token)
             target.g = controllerCompat
             controllerCompat.registerCallback(target.e, target.s().e)
          }
         25->run {
            target as z_2
            // The listener is called only while n is false.
            if (!target.n) {
               (arg as SessionListener).accept(target)
            }
         }
         26-> run {
            target as com.google.common.util.concurrent.SettableFuture<*>
            if (target.isCancelled()) {
               // cancel(false) does not interrupt running futures, and null entries are skipped.
               // Nothing is cancelled unless the target itself was cancelled.
               for (i in 0 until (arg as ArrayList<*>).size) {
                  if (arg.get(i) != null) {
                     (arg.get(i) as ListenableFuture<*>).cancel(false)
                  }
               }
            }
         }
         27-> {
            target as D_2
            val searchRequests = arg as ArrayList<*>
            var i = 0
            while (i < searchRequests.size) {
               val searchRequest = searchRequests[i] as F_2
               val searchExtras = searchRequest.d
               // Starts at Int.MAX_VALUE and is replaced only when both paging extras are valid.
               // For example, PAGE=2 with PAGE_SIZE=10 gives page 2 of size 10, while PAGE=3 with
               // PAGE_SIZE=0 gives page 0 with no size limit.
               var pageSize = Int.MAX_VALUE
               val legacyStub = target.d
               val result = searchRequest.e
               var requestedPageSize: Int
               var page: Int
               if (searchExtras != null) {
                  try {
                     // The class loader is set before any value is read so that parcelables in the
                     // extras unparcel with the session's loader. A BadParcelableException here
                     // answers the request with a null result.
                     searchExtras.classLoader = legacyStub.n.f.classLoader
                     // A missing key yields -1, which the check below turns into page 0.
                     page = searchExtras.getInt("android.media.browse.extra.PAGE", -1)
                     requestedPageSize = searchExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                  } catch (unused: BadParcelableException) {
                     result.sendResult(null)
                     i++
                     continue
                  }
               } else {
                  // Without extras the request is for the first page with no size limit.
                  page = 0
                  requestedPageSize = Int.MAX_VALUE
               }
               // Invalid paging falls back to the first page without a size limit
               if (page >= 0 && requestedPageSize >= 1) {
                  pageSize = requestedPageSize
               } else {
                  page = 0
               }
               val params = h_2.i(legacyStub.n.f, searchExtras)
               val session = legacyStub.n
               val controller = session.w(searchRequest.a)
               val future = session.F.onGetSearchResult(
                  session.E, controller, searchRequest.c, page, pageSize, params)
               future.addListener(SearchResultNotifier(
                  session, future, pageSize, 1), RunnableAdapter(
                  session, 2))
               val mappedFuture = Util.transformFutureAsync(
                  future, FutureMapper(legacyStub, 1))
               // The mapped result is delivered to the legacy result on the direct executor, in
               // the thread that completes the mapped future.
               mappedFuture.addListener(
                  FutureResultForwarder(mappedFuture, result, 0), MoreExecutors.directExecutor())
               i++
            }
         }
         28->run {
            target as Q
            (arg as com.google.common.util.concurrent.SettableFuture<Boolean>).set(target.t())
         }
         else ->(target as Q).z(null, (arg as SessionArgs))
      }
   }
}
