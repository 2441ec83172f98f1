package app.savedstate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A read-only property backed by a value kept in a SavedStateHandle (see [SavedStateDelegateProvider]). */
class SavedStateValue(private val value: Any) : ReadOnlyProperty<Any?, Any> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any = value
}
