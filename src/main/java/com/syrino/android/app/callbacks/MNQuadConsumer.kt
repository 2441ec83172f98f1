/*
 * A callback of four values; accept has no catch, so anything it throws reaches the caller.
 */
package com.syrino.android.app.callbacks

/** Takes four values. */
fun interface MNQuadConsumer<T1, T2, T3, T4> : MNCallback {
    fun accept(first: T1, second: T2, third: T3, fourth: T4)
}
