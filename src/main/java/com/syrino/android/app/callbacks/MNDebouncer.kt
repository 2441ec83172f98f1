/*
 * Wraps callbacks so that after one call gets through, later calls through any wrapper from the
 * same instance are dropped until the shared lock clears. Debounced variants schedule the clear
 * right after the callback returns. Lockable variants instead pass the callback an MNAction that
 * schedules it, so the lock can be held across asynchronous work.
 */
package com.syrino.android.app.callbacks

import com.syrino.android.app.managers.AppUtil

class MNDebouncer(
    val unlockDelay: Long = 1000L
) {
    /**
     * One flag for all wrappers this instance creates, so a call through one blocks the rest.
     */
    var locked = false

    fun <T1> debouncedConsumer(callback: (T1) -> Unit) : MNConsumer<T1> {
        return MNConsumer { value ->
            if (!locked) {
                locked = true
                // Locking before the callback drops re-entrant calls made inside it; if the
                // callback throws, no unlock is scheduled and the lock stays set.
                callback(value)
                scheduleUnlock()
            }
        }
    }

    fun <T1, T2> debouncedBiConsumer(callback: (T1, T2) -> Unit) : MNBiConsumer<T1, T2> {
        return MNBiConsumer { first, second ->
            if (!locked) {
                locked = true
                callback(first, second)
                scheduleUnlock()
            }
        }
    }

    fun <T1, T2, T3> debouncedTriConsumer(callback: (T1, T2, T3) -> Unit) : MNTriConsumer<T1, T2, T3> {
        return MNTriConsumer { first, second, third ->
            if (!locked) {
                locked = true
                callback(first, second, third)
                scheduleUnlock()
            }
        }
    }

    fun <T1, T2, T3, T4> debouncedQuadConsumer(callback: (T1, T2, T3, T4) -> Unit) : MNQuadConsumer<T1, T2, T3, T4> {
        return MNQuadConsumer { first, second, third, fourth ->
            if (!locked) {
                locked = true
                callback(first, second, third, fourth)
                scheduleUnlock()
            }
        }
    }

    fun debouncedAction(callback: () -> Unit) : MNAction {
        return MNAction {
            if (!locked) {
                locked = true
                callback()
                scheduleUnlock()
            }
        }
    }

    /**
     * Same guard, returned as a plain Kotlin function type.
     */
    fun <T1> debouncedLambda(callback: (T1) -> Unit): (T1) -> Unit {
        return { value ->
            if (!locked) {
                locked = true
                callback(value)
                scheduleUnlock()
            }
        }
    }

    // Lockable variants hand the callback an action that releases the lock
    fun <T1> lockableConsumer(callback: (T1, MNAction) -> Unit) : MNConsumer<T1> {
        return MNConsumer { value ->
            if (!locked) {
                locked = true
                // If the callback never runs this release action, the lock is never scheduled to
                // clear.
                callback(value, MNAction { scheduleUnlock() })
            }
        }
    }

    fun <T1, T2> lockableBiConsumer(callback: (T1, T2, MNAction) -> Unit) : MNBiConsumer<T1, T2> {
        return MNBiConsumer { first, second ->
            if (!locked) {
                locked = true
                callback(first, second, MNAction { scheduleUnlock() })
            }
        }
    }

    fun <T1, T2, T3> lockableTriConsumer(callback: (T1, T2, T3, MNAction) -> Unit) : MNTriConsumer<T1, T2, T3> {
        return MNTriConsumer { first, second, third ->
            if (!locked) {
                locked = true
                callback(first, second, third, MNAction { scheduleUnlock() })
            }
        }
    }

    fun <T1, T2, T3, T4> lockableQuadConsumer(callback: (T1, T2, T3, T4, MNAction) -> Unit) : MNQuadConsumer<T1, T2, T3, T4> {
        return MNQuadConsumer { first, second, third, fourth ->
            if (!locked) {
                locked = true
                callback(first, second, third, fourth, MNAction { scheduleUnlock() })
            }
        }
    }

    /**
     * Each pending clear is independent: with delay 1000, running a release at 0 and again at 500
     * clears the lock at 1000 and 1500, so a lock taken at 1200 lasts only 300.
     */
    fun scheduleUnlock() {
        if (locked)
            AppUtil.runAfterDelay(unlockDelay) { locked = false }
    }

    fun lockableAction(callback: (MNAction) -> Unit) : MNAction {
        return MNAction {
            if (!locked) {
                locked = true
                callback(MNAction { scheduleUnlock() })
            }
        }
    }
}
