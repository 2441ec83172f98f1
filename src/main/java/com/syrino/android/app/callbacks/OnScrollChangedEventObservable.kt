/*
 * Wraps a view's scroll-change listener as an RxJava Observable. Each subscription makes its own
 * Listener, which is both the view's listener and the subscriber's Disposable. Events go to the
 * observer until it is disposed, whether by the subscriber or by the handler. Disposing clears the
 * view's listener.
 */
package com.syrino.android.app.callbacks

import android.view.View
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Emits an [OnScrollChangedEvent] for each scroll of [view] while subscribed. The subscription is
 * tied to [handler] (ended with it); disposing removes the view's scroll listener.
 */
class OnScrollChangedEventObservable(
    private val view: View,
    private val handler: SubscriptionHandler?
) : Observable<OnScrollChangedEvent>() {

    override fun subscribeActual(observer: Observer<in OnScrollChangedEvent>) {
        val listener = Listener(view, observer)
        observer.onSubscribe(listener)
        // A view keeps one scroll-change listener, so this replaces whatever listener was set
        // before.
        view.setOnScrollChangeListener(listener)
        // With no handler, the subscriber has to dispose the subscription itself.
        handler?.addSubscription(listener)
    }

    private class Listener(
        private val view: View,
        private val observer: Observer<in OnScrollChangedEvent>
    ) : View.OnScrollChangeListener, Disposable {
        /**
         * compareAndSet in dispose makes the listener removal happen once, even if dispose is
         * called twice or from two threads.
         */
        private val disposed = AtomicBoolean(false)

        override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Scrolls that arrive after dispose are dropped.
            if (!isDisposed) observer.onNext(OnScrollChangedEvent(v, scrollX, scrollY, oldScrollX, oldScrollY))
        }

        override fun dispose() {
            if (disposed.compareAndSet(false, true)) view.setOnScrollChangeListener(null)
        }

        override fun isDisposed(): Boolean = disposed.get()
    }
}
