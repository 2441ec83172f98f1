// Stand-in for androidx.databinding.BaseObservable (AndroidX Data Binding, served only by
// Google's repository): keeps the callbacks and tells them about changes, as the library does.
package androidx.databinding

/** An [Observable] that keeps its callbacks and calls them from [notifyChange]/[notifyPropertyChanged]. */
open class BaseObservable : Observable {
    @Transient
    private var callbacks: MutableList<Observable.OnPropertyChangedCallback>? = null

    @Synchronized
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        val list = callbacks ?: mutableListOf<Observable.OnPropertyChangedCallback>().also { callbacks = it }
        if (callback !in list) list.add(callback)
    }

    @Synchronized
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks?.remove(callback)
    }

    /** Tells every callback that all properties changed. */
    fun notifyChange() = notifyPropertyChanged(0)

    /** Tells every callback that the property [fieldId] changed. */
    fun notifyPropertyChanged(fieldId: Int) {
        val snapshot = synchronized(this) { callbacks?.toList() } ?: return
        snapshot.forEach { it.onPropertyChanged(this, fieldId) }
    }
}
