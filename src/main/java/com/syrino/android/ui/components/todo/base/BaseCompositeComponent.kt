package com.syrino.android.ui.components.todo.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A component made of other components, stacked top to bottom in a vertical container.
 * [onSetupComponents] runs once when the view is made; [addComponent] adds a child below the others.
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    private val components = mutableListOf<BaseComponent<*, *>>()

    /** Creates and configures the child components. */
    protected abstract fun onSetupComponents()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        if (getLayoutResource() != 0) return super.onCreateView(inflater, parent)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onInitializeLayout(view: View) = onSetupComponents()

    override fun onRenderLayout() = Unit

    /** The view the children are added to. */
    protected open val componentContainer: ViewGroup get() = rootView as ViewGroup

    fun addComponent(component: BaseComponent<*, *>): C {
        components.add(component)
        val container = componentContainer
        val child = component.createView(LayoutInflater.from(container.context), container)
        (child.parent as? ViewGroup)?.removeView(child)
        container.addView(child)
        return self()
    }

    val childComponents: List<BaseComponent<*, *>> get() = components

    /** Removes every child component and its view. */
    fun clearAllComponents(): C {
        components.clear()
        if (hasView()) componentContainer.removeAllViews()
        return self()
    }

    companion object {
        /** Set when an action of a composite was triggered (read and reset by its screen). */
        @JvmField
        var actionTriggered: Boolean = false
    }
}
