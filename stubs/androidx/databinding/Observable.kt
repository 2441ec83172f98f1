// Stand-in for androidx.databinding.Observable (AndroidX Data Binding, served only by Google's
// repository): an object whose property changes others can listen to.
package androidx.databinding

/** An object that tells registered callbacks when one of its properties changed. */
interface Observable {
    fun addOnPropertyChangedCallback(callback: OnPropertyChangedCallback)

    fun removeOnPropertyChangedCallback(callback: OnPropertyChangedCallback)

    /** Told which property of which sender changed; propertyId 0 means all of them. */
    abstract class OnPropertyChangedCallback {
        abstract fun onPropertyChanged(sender: Observable?, propertyId: Int)
    }
}
