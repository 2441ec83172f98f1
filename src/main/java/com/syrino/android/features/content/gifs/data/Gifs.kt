package com.syrino.android.features.content.gifs.data

import app.callbacks3.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.presenters.utils.SubscriptionHandler
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import timber.log.Timber

/** Searches the GIF service (a page of Tenor results) and delivers the outcome to the picker's consumer. */
object Gifs {
    /** Searches the GIF service for [term] (every GIF for a blank one); [consumer] gets the page found. */
    @JvmStatic
    fun search(handler: SubscriptionHandler?, term: String, consumer: MNConsumer<Any?>) {
        val url = (Config.getGifServiceUrl() + "search").toHttpUrl().newBuilder().addQueryParameter("q", term).addQueryParameter("limit", "20").build()
        CommandExecutor.execute(handler, Request.Builder().url(url).build(), TenorGifData::class.java, ConsumerDispatcher(19, consumer), ConsumerDispatcher(20, consumer))
    }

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
