/*
 * Shows a header over a body of child components and keeps the two in step with the model's
 * expanded state. Children live in a list, so ones added before the view exists are attached when
 * the layout is initialised, and later ones are attached at once. A call to toggleExpansion
 * updates the model first, then redraws the header and body when a view exists, and last tells the
 * model's expansion handler. The binding is cached but is bound again whenever the component has a
 * new root view.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import app.ui.bindings.CollapsibleToggleClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A header (title, summary, chevron) over a body of child components that a tap on the header
 * shows or hides (res/layout/component_collapsible_container).
 */
open class CollapsibleContainerComponent(model: CollapsibleContainerModel) :
    BaseComponent<CollapsibleContainerComponent, CollapsibleContainerModel>(model) {

    /**
     * Holds every child ever added, in order; nothing here removes one, so each new view gets the
     * whole list attached again.
     */
    private val children = mutableListOf<BaseComponent<*, *>>()
    private var boundBinding: ComponentCollapsibleContainerBinding? = null

    /**
     * Reuses the cached binding only while it belongs to the current root view; after a new view
     * is made, it binds again and replaces the cache.
     */
    val binding: ComponentCollapsibleContainerBinding
        get() = boundBinding?.takeIf { it.root === rootView }
            ?: ComponentCollapsibleContainerBinding.bind(rootView).also { boundBinding = it }

    override fun getLayoutResource(): Int = R.layout.component_collapsible_container

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // The header and the toggle each get a CollapsibleToggleClickListener for this component;
        // only the second argument differs, 0 here and 1 below.
        view.findViewById<View>(R.id.header).setOnClickListener(CollapsibleToggleClickListener(this, 0))
        binding.headerToggle.setOnClickListener(CollapsibleToggleClickListener(this, 1))
        // Attaches the children added before the view existed; addChild attaches directly only
        // once a view exists.
        children.forEach { attach(it) }
    }

    override fun onRenderLayout() {
        binding.headerTitle.setTextColor(viewContext.getColor(R.color.text_primary))
        binding.headerSummary.setTextColor(viewContext.getColor(R.color.grey_3))
    }

    override fun onPopulateView() {
        reRenderHeader()
        // The body's visibility follows the model on every populate, but the padding that
        // toggleExpansion sets is not applied here.
        binding.expandedContainer.visible(model.isExpanded())
    }

    /** Draws the title, summary and chevron for the current state. */
    fun reRenderHeader() {
        // Can be called before the view exists; the model is read again at the next populate.
        if (!hasView()) return
        binding.headerTitle.text = model.title
        binding.headerSummary.text = model.contentSummary
        // The summary shows only while collapsed and non-empty; when expanded it stays hidden even
        // if a summary is set.
        binding.headerSummary.visible(!model.isExpanded() && model.contentSummary.isNotEmpty())
        // The chevron turns to 90 degrees when expanded and back to 0 when collapsed.
        binding.headerToggle.rotation = if (model.isExpanded()) 90f else 0f
    }

    /** Expands or collapses the body, then tells the model's expansion handler. */
    fun toggleExpansion(expand: Boolean): CollapsibleContainerComponent {
        // The model changes even without a view, so the next populate draws the new state.
        model.setExpanded(expand)
        model.pendingExpandCollapseAnimation = true
        if (hasView()) {
            reRenderHeader()
            // Gives the body 16dp of padding at top and bottom when expanded, and none when
            // collapsed.
            val paddingRes = if (expand) R.dimen.pixel_16dp else R.dimen.pixel_0dp
            binding.expandedContainer.alterPaddingRes(top = paddingRes, bottom = paddingRes)
            binding.expandedContainer.visible(expand)
        }
        // signalExpansionEvent clears the pending flag before it passes the new state to the
        // handler.
        if (model.pendingExpandCollapseAnimation) model.signalExpansionEvent()
        return this
    }

    /** Adds [component] to the body. */
    fun addChild(component: BaseComponent<*, *>): CollapsibleContainerComponent {
        children.add(component)
        // Without a view the child is only stored; onInitializeLayout attaches it later.
        if (hasView()) attach(component)
        return this
    }

    private fun attach(component: BaseComponent<*, *>) {
        val container = binding.expandedContainer
        val view = component.createView(LayoutInflater.from(container.context), container)
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        // The line above detaches the view from any previous parent first, because addView does
        // not accept a view that still has a parent.
        container.addView(view)
    }

    companion object
}
