/*
 * Adapts an Observable so its subscription ends with a lifecycle. A LifecycleProvider handler
 * binds the stream directly, a BaseComponent binds it to its rootView, and any other handler
 * passes the stream through unchanged.
 */
package app.adapters

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class LifecycleBinder<T>(private val handler: SubscriptionHandler?) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        var result = upstream
        // A null handler fails both checks and leaves the stream unbound.
        if (handler is LifecycleProvider<*>) {
            result = result.bindToLifecycle(handler)
        } else if (handler is BaseComponent<*, *>) {
            result = result.bindToLifecycle(handler.rootView)
        }
        return result
    }
}
