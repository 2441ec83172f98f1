package com.syrino.android.ui.components.recycler

/** A list of binders; [findBinder] picks the first that accepts an item. */
open class ComponentBinderGroup {
    val binders: MutableList<ComponentBinder<*>> = mutableListOf()

    fun registerComponentBinder(binder: ComponentBinder<*>): ComponentBinderGroup = apply { binders.add(binder) }

    /** The first binder that accepts [data], or null. */
    @Suppress("UNCHECKED_CAST")
    fun findBinder(data: Any?): ComponentBinder<Any?>? =
        binders.firstOrNull { (it as ComponentBinder<Any?>).canBind(data) } as ComponentBinder<Any?>?
}
