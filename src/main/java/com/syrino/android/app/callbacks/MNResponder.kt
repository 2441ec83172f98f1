package com.syrino.android.app.callbacks

/** Answers a value with a result. */
fun interface MNResponder<T> : MNCallback {
    fun accept(value: T): Any?
}
