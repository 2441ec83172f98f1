package com.syrino.android.app.callbacks

/** Produces a value. */
fun interface MNResult<T> : MNCallback {
    fun run(): T
}
