package com.syrino.android.app.network

import io.reactivex.disposables.Disposable
import okhttp3.Call
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One request sent by [CommandExecutor]. Disposing it cancels the request; its consumers are
 * not called afterwards.
 */
class Command(val method: String, val path: String) : Disposable {
    private val disposed = AtomicBoolean(false)

    @Volatile
    internal var call: Call? = null

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            call?.cancel()
        }
    }

    override fun isDisposed(): Boolean = disposed.get()

    override fun toString(): String = "$method /$path"
}
