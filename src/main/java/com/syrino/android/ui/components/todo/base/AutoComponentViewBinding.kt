package com.syrino.android.ui.components.todo.base

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view binding of [component]'s root view, made by [bind] on first read and made again when the
 * component's root view changes. It must not be read before the view exists.
 */
class AutoComponentViewBinding<B : Any>(
    private val component: BaseComponent<*, *>,
    private val bind: (View) -> B,
) : ReadOnlyProperty<Any?, B> {
    private var boundView: View? = null
    private var binding: B? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): B = get()

    /**
     * The binding made last (null before the first read); setting one made for the component's
     * current root view keeps it for the next reads.
     */
    var cachedBinding: B?
        get() = binding
        set(value) {
            binding = value
            boundView = if (value != null) component.rootView else null
        }

    /** The binding of the current root view. */
    fun get(): B {
        val root = component.rootView
            ?: throw IllegalStateException("${component.javaClass.simpleName}: view binding read before the view exists")
        val current = binding
        if (current != null && boundView === root) return current
        return bind(root).also {
            binding = it
            boundView = root
        }
    }
}
