package com.syrino.android.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException

/**
 * Images held on the server, fetched over HTTP and kept in a small in-memory cache. A path without
 * a scheme is read from the app's server.
 */
object RemoteAsset {
    private const val CACHE_BYTES = 16 * 1024 * 1024

    private val client by lazy { OkHttpClient() }

    private val cache = object : LruCache<String, Bitmap>(CACHE_BYTES) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /** Fetches [url] into the cache in the background, so a later load finds it at once. */
    @JvmStatic
    fun preloadImage(url: String?) {
        if (url.isNullOrBlank() || cache.get(url) != null) return
        Observable.fromCallable { loadBitmap(url) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "Could not preload %s", url) })
    }

    /**
     * Hands the image at [url] to [onLoaded] on the main thread, or runs [onFailed] when it cannot
     * be had. The load ends early when [handler] ends.
     */
    @JvmStatic
    fun asyncLoadBitmap(
        handler: SubscriptionHandler?,
        url: String?,
        onLoaded: MNConsumer<in Bitmap>,
        onFailed: MNAction?,
    ) {
        if (url.isNullOrBlank()) {
            onFailed?.run()
            return
        }
        val disposable = Observable.fromCallable { loadBitmap(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AsyncExecutor.mainThread)
            .subscribe({ onLoaded.accept(it) }, {
                Timber.w(it, "Could not load %s", url)
                onFailed?.run()
            })
        handler?.addSubscription(disposable)
    }

    private fun loadBitmap(url: String): Bitmap {
        cache.get(url)?.let { return it }
        val request = Request.Builder().url(absolute(url)).build()
        val bitmap = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("No body for $url")
            BitmapFactory.decodeStream(body.byteStream()) ?: throw IOException("Not an image: $url")
        }
        cache.put(url, bitmap)
        return bitmap
    }

    private fun absolute(url: String): String =
        if (url.contains("://")) url else Config.getServerUrl() + url.removePrefix("/")
}
