/*
 * Supplies property delegates whose values are kept in a SavedStateHandle. provideDelegate derives
 * a key from the owning class's qualified name and the property name, then hands the saver and
 * init function to handle.saveable. Mode 0 wraps the saved value in SavedStateValue. Any other
 * mode keeps the value in a MutableState that the delegate reads and writes.
 */
package app.savedstate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.saveable
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateDelegateProvider(
    val handle: SavedStateHandle,
    val saver: Saver<Any, Any>,
    val init: () -> Any,
    val mode: Int
) : PropertyDelegateProvider<Any?, Any?> {
    override fun provideDelegate(thisRef: Any?, property: kotlin.reflect.KProperty<*>): Any? {
        // For owner class com.example.Foo and property count, the key is com.example.Foo.count.
        // With a null owner, the key is just count.
        val key = buildString {
            if (thisRef != null) append(thisRef::class.qualifiedName).append(".")
            append(property.name)
        }
        return when (mode) {
            0 -> {
                val state = handle.saveable(
                    key = key,
                    saver = saver,
                    init = init
                )
                SavedStateValue(state)
            }
            else -> {
                // The state saver variant keeps the value inside a MutableState
                @Suppress("UNCHECKED_CAST")
                val state = handle.saveable(
                    key = key,
                    stateSaver = saver,
                    init = init as () -> MutableState<Any>
                )
                // Reads and writes go straight to state.value, so the property always reflects the
                // saved MutableState.
                object : ReadWriteProperty<Any?, Any> {
                    override fun getValue(thisRef: Any?, property: KProperty<*>): Any = state.value

                    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
                        state.value = value
                    }
                }
            }
        }
    }
}
