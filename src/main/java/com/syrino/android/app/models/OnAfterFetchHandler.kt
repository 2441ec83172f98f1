package com.syrino.android.app.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A fetched model that has its own step to run before it is handed on (loading what it depends
 * on): [onAfterFetch] runs [onDone] when the step finished, or [onError] when it failed.
 */
interface OnAfterFetchHandler {
    fun onAfterFetch(handler: SubscriptionHandler, onDone: MNAction, onError: MNConsumer<in CommandError>)
}
