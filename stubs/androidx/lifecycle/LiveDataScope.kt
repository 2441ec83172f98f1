// Stands in for androidx.lifecycle.LiveDataScope (lifecycle-livedata, Google's repository only):
// the receiver of a liveData { } builder block.
package androidx.lifecycle

/** Where a liveData builder emits its values. */
interface LiveDataScope<T> {
    /** Sets the LiveData's value, suspending until it is set. */
    suspend fun emit(value: T)
}
