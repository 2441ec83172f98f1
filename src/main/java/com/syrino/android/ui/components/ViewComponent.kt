package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A component around a view made elsewhere ([wrappedView]), so that it can sit in containers. */
open class ViewComponent<V : View> @JvmOverloads constructor(
    @get:JvmName("wrappedViewValue") val wrappedView: V,
    model: ViewComponentModel = ViewComponentModel(),
) : BaseComponent<ViewComponent<V>, ViewComponentModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = wrappedView

    override fun onInitializeLayout(view: View) {
        // The wrapped view keeps its own click handling unless the model has a handler.
        if (!model.hasClickHandler()) detachRootViewClickListener()
    }

    override fun keepsOwnClickListener(view: View): Boolean = view.hasOnClickListeners() && !model.hasClickHandler()

    private var horizontalGravity: Int? = null

    /** Places the view across its column with [gravity] (a Gravity value such as CENTER_HORIZONTAL). */
    fun setHorizontalAlignment(gravity: Int): ViewComponent<V> = apply {
        horizontalGravity = gravity
        renderLayout()
    }

    override fun onRenderLayout() {
        val gravity = horizontalGravity ?: return
        (wrappedView.layoutParams as? android.widget.LinearLayout.LayoutParams)?.let {
            it.gravity = gravity
            wrappedView.layoutParams = it
        }
    }

    override fun onPopulateView() {
        // visibility follows model.isVisible (set by BaseComponent)
    }

    /** The wrapped view, typed as the caller needs it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getWrappedView(): T = wrappedView as T

    /** Makes the view at once: the wrapped view already exists. */
    fun build(): ViewComponent<V> = apply { getView(wrappedView.context) }
}
