package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.bindings.AccordionToggleAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A vertical host whose child views are shown while it is expanded. [expand] and [collapse] run
 * through [AccordionToggleAction]: the expand listener adds the children, a collapse clears them.
 */
open class AccordionHostComponent @JvmOverloads constructor(model: ContainerModel = ContainerModel()) :
    BaseComponent<AccordionHostComponent, ContainerModel>(model) {

    @JvmField var expanded: Boolean = false
    /** Told after the host is marked expanded (it adds the children). */
    @JvmField var expandListener: MNConsumer<AccordionHostComponent>? = null
    /** Told after the children were cleared and the host marked collapsed. */
    @JvmField var collapseListener: MNConsumer<AccordionHostComponent>? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()
    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit

    /** Adds [component]'s view below the others. */
    fun addChild(component: BaseComponent<*, *>): AccordionHostComponent {
        val host = rootView as ViewGroup
        val view = component.createView(LayoutInflater.from(host.context), host)
        (view.parent as? ViewGroup)?.removeView(view)
        host.addView(view)
        return this
    }

    fun clearChildrenViews() {
        if (hasView()) (rootView as ViewGroup).removeAllViews()
    }

    @JvmOverloads
    fun expand(onComplete: MNAction? = null) = AccordionToggleAction(this, onComplete, 0).run()

    @JvmOverloads
    fun collapse(onComplete: MNAction? = null) = AccordionToggleAction(this, onComplete, 1).run()

    fun toggle() = if (expanded) collapse() else expand()
}
