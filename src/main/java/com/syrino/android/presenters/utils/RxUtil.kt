package com.syrino.android.presenters.utils

import android.widget.ScrollView
import androidx.annotation.CheckResult
import app.adapters.LifecycleBinder
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnScrollChangedEvent
import com.syrino.android.app.callbacks.OnScrollChangedEventObservable
import com.syrino.android.features.chat.fragments.NavigationAction
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer

object RxUtil {

    val emptyAction: MNAction
        /**
         * Each read builds a new no-op action.
         */
        @JvmStatic @JvmName("newEmptyAction") get() = MNAction {}

    /** A new no-op action, as [emptyAction]; for callers that ask for it as a function. */
    @JvmStatic
    fun getEmptyAction(): MNAction = emptyAction

    @JvmStatic
    fun <T> getEmptyConsumer(): MNConsumer<T> {
        return MNConsumer<T> {}
    }

    @JvmStatic
    fun <T : Any> safeOnNext(e: ObservableEmitter<T>?, value: T) {
        // A null or disposed emitter drops the value, so nothing is emitted after the subscriber
        // has gone.
        if (e != null && !e.isDisposed) {
            e.onNext(value)
        }
    }

    @JvmStatic
    fun safeOnError(e: ObservableEmitter<*>?, throwable: Throwable?) {
        if (e != null && !e.isDisposed) {
            // A live emitter needs a non-null throwable; passing null here throws
            // NullPointerException.
            e.onError(throwable!!)
        }
    }

    @JvmStatic
    fun <T> bindToLifecycle(handler: SubscriptionHandler?): ObservableTransformer<T, T> {
        return LifecycleBinder<T>(handler)
    }

    @JvmStatic
    val pressBackAction: MNAction

    /**
     * pressBackAction is built once, when RxUtil is first used.
     */
    init {
        pressBackAction = NavigationAction(20)
    }

    /**
     * Create an Observable that emit scroll event when it happened on the view.
     *
     * @param view view to observe.
     * @return an Observable that emit [OnScrollChangedEvent].
     */
    @JvmStatic
    @CheckResult
    fun scrollChangedEvent(view: ScrollView?, handler: SubscriptionHandler?): Observable<OnScrollChangedEvent> {
        // A missing view fails here rather than producing an observable with nothing to watch.
        if (view == null) {
            throw NullPointerException("view is null when create " + "scrollChangedEvent")
        }
        return OnScrollChangedEventObservable(view, handler)
    }
}
