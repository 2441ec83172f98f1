package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/** Makes and fills the component of one kind of list item: the rows whose data [canBind] accepts. */
interface ComponentBinder<T> {
    fun createComponent(): BaseComponent<*, *>

    fun populateComponent(component: BaseComponent<*, *>, data: T)

    fun canBind(data: T): Boolean
}
