package com.syrino.android.features.content.gifs.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.gif.TenorGifData
import timber.log.Timber

/** Delivers the outcome of a GIF search (a page of Tenor results) to the picker's consumer. */
object Gifs {
    /** A page arrived: [consumer] receives it as is. */
    @JvmStatic
    fun onGifLoaded(consumer: MNConsumer<Any?>, data: TenorGifData) {
        consumer.accept(data)
    }

    /** The search failed: the error is logged and [consumer] receives an empty page. */
    @JvmStatic
    fun onGifLoadFailed(consumer: MNConsumer<Any?>, error: CommandError) {
        Timber.w("Could not load GIFs: %s", error.message)
        consumer.accept(TenorGifData())
    }
}
