package com.syrino.android.presenters.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.WeakHashMap

/**
 * Owner of running requests and subscriptions (screens, components, dialogs, the activity). What
 * is added through [addSubscription] is disposed when the owner ends: at ON_DESTROY when the owner
 * is a [LifecycleOwner], or when it calls [disposeSubscriptions].
 */
interface SubscriptionHandler {

    /** Ties [disposable] to this owner; an owner already ended disposes it at once. */
    fun addSubscription(disposable: Disposable) {
        Registry.add(this, disposable)
    }

    /** Disposes everything added so far; later additions are kept again. */
    fun disposeSubscriptions() {
        Registry.disposeAll(this)
    }

    /** False once the owner's lifecycle has ended. */
    val isSubscriptionAlive: Boolean
        get() = (this as? LifecycleOwner)?.lifecycle?.currentState != Lifecycle.State.DESTROYED

    /** The subscriptions of every owner, each watched until its lifecycle ends. */
    object Registry {
        private val subscriptions: MutableMap<SubscriptionHandler, CompositeDisposable> =
            Collections.synchronizedMap(WeakHashMap())

        @JvmStatic
        fun add(handler: SubscriptionHandler, disposable: Disposable) {
            if (!handler.isSubscriptionAlive) {
                disposable.dispose()
                return
            }
            var created = false
            val composite = synchronized(subscriptions) {
                subscriptions.getOrPut(handler) { created = true; CompositeDisposable() }
            }
            composite.add(disposable)
            if (created && handler is LifecycleOwner) {
                watch(handler, handler)
            }
        }

        @JvmStatic
        fun disposeAll(handler: SubscriptionHandler) {
            synchronized(subscriptions) { subscriptions.remove(handler) }?.dispose()
        }

        /** Number of live subscriptions [handler] holds. */
        @JvmStatic
        fun count(handler: SubscriptionHandler): Int =
            synchronized(subscriptions) { subscriptions[handler] }?.size() ?: 0

        private fun watch(handler: SubscriptionHandler, owner: LifecycleOwner) {
            val register = Runnable {
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    disposeAll(handler)
                    return@Runnable
                }
                owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposeAll(handler)
                    }
                })
            }
            // Lifecycle observers are added on the main thread.
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) register.run()
            else android.os.Handler(android.os.Looper.getMainLooper()).post(register)
        }
    }
}
