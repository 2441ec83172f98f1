package com.syrino.android.app.callbacks

/** Answers three values with a result of type [R]. */
fun interface MNTriResponder<R, T1, T2, T3> : MNCallback {
    fun accept(first: T1, second: T2, third: T3): R

    fun respond(first: T1, second: T2, third: T3): R = accept(first, second, third)
}
