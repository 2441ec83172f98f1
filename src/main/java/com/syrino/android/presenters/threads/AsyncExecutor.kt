package com.syrino.android.presenters.threads

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Runs work off the main thread and hands its results back on the main thread, for as long as
 * the owner that asked lives.
 */
object AsyncExecutor {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The main thread, as an Rx scheduler. */
    @JvmStatic
    val mainThread: Scheduler by lazy { Schedulers.from { mainHandler.post(it) } }

    /**
     * Subscribes to [source] on a background thread; each value goes to [onSuccess] and a failure
     * to [onError], both on the main thread. The subscription ends with [handler].
     */
    @JvmStatic
    fun <T : Any> execute(
        handler: SubscriptionHandler,
        source: Observable<T>,
        onSuccess: MNConsumer<in T>,
        onError: MNConsumer<Throwable>,
    ) {
        val disposable = source
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe({ onSuccess.accept(it) }, { onError.accept(it) })
        handler.addSubscription(disposable)
    }
}
