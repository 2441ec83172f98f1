package com.syrino.android.extensions

import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.ColorRes
import timber.log.Timber
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

private val imageLoader = Executors.newFixedThreadPool(2) { runnable ->
    Thread(runnable, "image-loader").apply { isDaemon = true }
}

/** The URL each view was last asked to show (touched on the main thread only). */
private val requestedUrls = WeakHashMap<ImageView, String?>()

/**
 * Shows [placeholder] at once, then downloads the image at [url] off the main thread and shows
 * it, calling [onLoaded] once it is shown. [fadeIn] fades the image in. A later call on the same
 * view wins over an earlier one still loading. A blank URL or a failed download leaves the
 * placeholder.
 */
fun ImageView.load(
    url: String?,
    placeholder: Drawable? = null,
    fadeIn: Boolean = false,
    onLoaded: (() -> Unit)? = null,
) {
    setImageDrawable(placeholder)
    requestedUrls[this] = url
    if (url.isNullOrBlank()) return
    val main = Handler(Looper.getMainLooper())
    imageLoader.execute {
        val bitmap = runCatching {
            // A data: URL carries its bytes itself (base64).
            if (url.startsWith("data:")) android.util.Base64.decode(url.substringAfter(','), 0).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            else URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        }.onFailure { Timber.w(it, "Could not load image %s", url) }.getOrNull() ?: return@execute
        main.post {
            if (requestedUrls[this] != url) return@post
            setImageBitmap(bitmap)
            if (fadeIn) {
                alpha = 0f
                animate().alpha(1f).setDuration(200).start()
            }
            onLoaded?.invoke()
        }
    }
}

/** [load] with the colour resource [placeholderColor] as placeholder. */
fun ImageView.load(
    url: String?,
    @ColorRes placeholderColor: Int,
    fadeIn: Boolean = false,
    onLoaded: (() -> Unit)? = null,
) = load(url, ColorDrawable(context.getColor(placeholderColor)), fadeIn, onLoaded)
