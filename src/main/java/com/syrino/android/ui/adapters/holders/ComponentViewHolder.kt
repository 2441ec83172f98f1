package com.syrino.android.ui.adapters.holders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list row holding a [component]'s view. It is a [LifecycleOwner] that lives from its making
 * until [destroy], so work launched for a row ends with it.
 */
class ComponentViewHolder(val component: BaseComponent<*, *>) :
    RecyclerView.ViewHolder(component.rootView), LifecycleOwner {

    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

    override val lifecycle: Lifecycle get() = registry

    /** Ends the row's lifecycle (its launched work is cancelled). */
    fun destroy() {
        registry.currentState = Lifecycle.State.DESTROYED
        component.destroy()
    }
}

