/*
 * Starts asynchronous contact fetches. Each method builds an Observable from its own source object
 * and passes it to AsyncExecutor.execute, together with the caller's subscription handler,
 * onSuccess and onError.
 */
package com.syrino.android.presenters.utils

import androidx.media3.extractor.a_2
import app.adapters.MultiCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.threads.AsyncExecutor
import io.reactivex.Observable

object PhoneContactsHandler {

    /**
     * A single list shared by every caller, since PhoneContactsHandler is a singleton object.
     */
    val contactCache = ArrayList<ContactBody>()

    fun fetchContactPhoneList(handler: SubscriptionHandler, onSuccess: MNConsumer<List<ContactBody>>, onError: MNConsumer<Throwable>) {
        AsyncExecutor.execute(
            handler,
            Observable.create(MultiCallback(0)),
            onSuccess,
            onError)
    }

    fun fetchContactMailList(handler: SubscriptionHandler, onSuccess: MNConsumer<List<ContactBody>>, onError: MNConsumer<Throwable>) {
        AsyncExecutor.execute(
            handler,
            Observable.create(a_2(29)),
            onSuccess,
            onError)
    }
}
