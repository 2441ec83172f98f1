/*
 * A callback of three values; accept has no catch, so anything it throws reaches the caller.
 */
package com.syrino.android.app.callbacks

/** Takes three values. */
fun interface MNTriConsumer<in T1, in T2, in T3> : MNCallback {
    fun accept(first: T1, second: T2, third: T3)
}
