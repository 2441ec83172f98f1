/*
 * Stacks up to two child components in the top and bottom containers of the inflated layout, over
 * an optional background picture. A child set before the view exists is only stored, and
 * onInitializeLayout attaches it later; once the view exists, the setters swap the container's
 * content at once and then re-render the layout. onRenderLayout hides an empty slot and adds the
 * model's spacing only between two present children. onPopulateView starts a picture load only
 * when the address changes, then renders and populates both children.
 */
package com.syrino.android.ui.components.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.features.feed.screens.DispatchLambda
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Two components stacked, top and bottom (res/layout/component_split_container_vertical), over
 * the model's background picture when it has one.
 */
open class VerticalSplitContainerComponent(model: VerticalSplitContainerModel) :
    BaseComponent<VerticalSplitContainerComponent, VerticalSplitContainerModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSplitContainerVerticalBinding.bind(it) }

    var topComponent: BaseComponent<*, *>? = null
        private set
    var bottomComponent: BaseComponent<*, *>? = null
        private set

    /**
     * The address last handed to the loader, so repopulating with the same address does not start
     * another load.
     */
    private var loadedBackground: String? = null

    override fun getLayoutResource(): Int = R.layout.component_split_container_vertical

    /**
     * Attaches any children set before the view existed, since replace skipped them while hasView
     * was false.
     */
    override fun onInitializeLayout(view: View) {
        attach(binding.topComponentContainer, topComponent)
        attach(binding.bottomComponentContainer, bottomComponent)
    }

    override fun onRenderLayout() {
        binding.topComponentContainer.visibility = if (topComponent != null) View.VISIBLE else View.GONE
        binding.bottomComponentContainer.visibility = if (bottomComponent != null) View.VISIBLE else View.GONE
        // With spacingRes set but only the top child present, gap is 0, so no empty band is left
        // above a hidden bottom slot.
        val gap = if (model.spacingRes != 0 && topComponent != null && bottomComponent != null) resolveDimen(model.spacingRes) else 0
        binding.bottomComponentContainer.setPadding(0, gap, 0, 0)
    }

    override fun onPopulateView() {
        val image = binding.backgroundImage
        image.visibility = if (model.hasBackgroundImage()) View.VISIBLE else View.GONE
        if (model.hasBackgroundImage() && loadedBackground != model.backgroundImageUrl) {
            loadedBackground = model.backgroundImageUrl
            DispatchLambda(this, 11).invoke(image)
        }
        listOfNotNull(topComponent, bottomComponent).forEach { it.renderAndPopulate() }
    }

    fun setTopComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent {
        // Before the view exists the container is null and replace does nothing; the new child is
        // attached later in onInitializeLayout.
        replace(if (hasView()) binding.topComponentContainer else null, topComponent, component)
        topComponent = component
        return renderLayout()
    }

    fun setBottomComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent {
        replace(if (hasView()) binding.bottomComponentContainer else null, bottomComponent, component)
        bottomComponent = component
        return renderLayout()
    }

    private fun replace(container: ViewGroup?, previous: BaseComponent<*, *>?, next: BaseComponent<*, *>?) {
        if (container == null) return
        // The old view is removed only when a different component was there; setting the same one
        // again leaves it in place.
        if (previous != null && previous !== next) container.removeAllViews()
        attach(container, next)
    }

    private fun attach(container: ViewGroup, component: BaseComponent<*, *>?) {
        component ?: return
        val view = component.createView(LayoutInflater.from(container.context), container)
        // A view already in this container stays where it is; a view held by another parent is
        // detached first, because addView rejects a child that still has a parent.
        if (view.parent === container) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }
}
