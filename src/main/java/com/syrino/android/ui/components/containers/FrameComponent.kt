/*
 * Holds at most one child component in component_frame. setChild stores the child and, if the view
 * exists, swaps the views at once. Otherwise onInitializeLayout attaches the stored child when the
 * view is made.
 */
package com.syrino.android.ui.components.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A frame (res/layout/component_frame) that shows one child component, replaced by [setChild]. */
open class FrameComponent @JvmOverloads constructor(model: EmptyModel = EmptyModel()) :
    BaseComponent<FrameComponent, EmptyModel>(model) {

    var child: BaseComponent<*, *>? = null
        private set

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) {
        if (!model.hasClickHandler()) detachRootViewClickListener()
        child?.let { attach(it) }
    }

    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit

    /** Shows [component] in the frame in place of the one shown before. */
    fun setChild(component: BaseComponent<*, *>?): FrameComponent {
        child = component
        if (hasView()) {
            (rootView as ViewGroup).removeAllViews()
            component?.let { attach(it) }
        }
        return this
    }

    private fun attach(component: BaseComponent<*, *>) {
        val frame = rootView as ViewGroup
        val view = component.createView(LayoutInflater.from(frame.context), frame)
        (view.parent as? ViewGroup)?.removeView(view)
        frame.addView(view)
    }
}
