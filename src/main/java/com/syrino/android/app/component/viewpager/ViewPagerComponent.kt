/*
 * Shows one page of `model.pages` at a time inside the bound container. The page's view is swapped
 * only when `currentIndex` points to a different component. `setCurrentItem` updates the model,
 * syncs any linked tabs, then re-renders. `linkTabs` routes tab taps back into `setCurrentItem`,
 * so taps and turns from code take one path.
 */
package com.syrino.android.app.component.viewpager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Pages of components shown one at a time (res/layout/component_view_pager); [setCurrentItem]
 * turns the page, and a linked [TabLayoutComponent] turns it from its tabs.
 */
class ViewPagerComponent(model: ViewPagerModel) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model) {

    val binding: ComponentViewPagerBinding get() = ComponentViewPagerBinding.bind(rootView)

    private var shown: BaseComponent<*, *>? = null

    private var linkedTabs: TabLayoutComponent? = null

    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val page = model.pages.getOrNull(model.currentIndex)
        val container = binding.root
        // Pages are compared by identity, so the same page object keeps its view and is only
        // re-rendered below. An empty list or an out-of-range index gives null, which leaves the
        // container cleared.
        if (page !== shown) {
            container.removeAllViews()
            shown = page
            if (page != null) {
                // The view is detached from any earlier parent first, because `addView` fails for
                // a view that already has one.
                val view = page.createView(LayoutInflater.from(container.context), container)
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
            }
        }
        page?.renderAndPopulate()
    }

    /** Shows page [index] (out of range is ignored). */
    fun setCurrentItem(index: Int): ViewPagerComponent {
        if (index !in model.pages.indices) return this
        model.currentIndex = index
        // A tab tap arrives here with the selection already set by `selectTab`, so only a turn
        // from code re-renders the tabs.
        linkedTabs?.let { tabs ->
            if (tabs.model.selectedIndex != index) {
                tabs.model.selectedIndex = index
                tabs.renderAndPopulate()
            }
        }
        return renderAndPopulate()
    }

    /** Lets [tabs] turn the pages, its titles and selection following this pager. */
    fun linkTabs(tabs: TabLayoutComponent, titles: List<String>): ViewPagerComponent {
        tabs.model.titles = titles
        tabs.model.selectedIndex = model.currentIndex
        tabs.model.onTabSelected = MNConsumer { index -> setCurrentItem(index) }
        linkedTabs = tabs
        return this
    }
}
