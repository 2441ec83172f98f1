package com.syrino.android.ui.components.containers.phasedcontainer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A container (res/layout/component_container) that shows one phase at a time: each phase is a
 * component, and [showPhase] swaps the one shown (a step-by-step flow).
 */
open class PhasedContainerComponent @JvmOverloads constructor(model: ContainerModel = ContainerModel()) :
    BaseComponent<PhasedContainerComponent, ContainerModel>(model) {

    private val phases = mutableListOf<BaseComponent<*, *>>()

    /** The index of the phase shown, or -1 before one is. */
    var currentPhase: Int = -1
        private set

    override fun getLayoutResource(): Int = R.layout.component_container

    override fun onInitializeLayout(view: View) {
        (view as? LinearLayout)?.orientation = LinearLayout.VERTICAL
        if (!model.hasClickHandler()) detachRootViewClickListener()
        if (currentPhase >= 0) attach(phases[currentPhase])
    }

    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit

    fun addPhase(component: BaseComponent<*, *>): PhasedContainerComponent {
        phases.add(component)
        return this
    }

    val phaseCount: Int get() = phases.size

    /** Shows phase [index] in place of the current one. */
    fun showPhase(index: Int): PhasedContainerComponent {
        require(index in phases.indices) { "No phase $index" }
        currentPhase = index
        if (hasView()) {
            (rootView as ViewGroup).removeAllViews()
            attach(phases[index])
        }
        return this
    }

    /** Shows the phase after the current one; false at the last phase. */
    fun nextPhase(): Boolean {
        if (currentPhase + 1 >= phases.size) return false
        showPhase(currentPhase + 1)
        return true
    }

    private fun attach(component: BaseComponent<*, *>) {
        val host = rootView as ViewGroup
        val view = component.createView(LayoutInflater.from(host.context), host)
        (view.parent as? ViewGroup)?.removeView(view)
        host.addView(view)
    }
}
