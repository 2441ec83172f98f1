package com.syrino.android.app.component.viewpager

import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A row of tab labels (res/layout/component_tab_layout), the selected one marked; a tap selects
 * the tab and tells the model's listener (a [ViewPagerComponent] follows it when linked).
 */
class TabLayoutComponent(model: TabLayoutModel) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model) {

    private var driver: ViewPagerTabLayoutDriver? = null

    val binding: ComponentTabLayoutBinding get() = ComponentTabLayoutBinding.bind(rootView)

    override fun getLayoutResource(): Int = R.layout.component_tab_layout

    override fun onInitializeLayout(view: View) {
        val row = binding.root
        row.orientation = LinearLayout.HORIZONTAL
        driver = ViewPagerTabLayoutDriver(row, { model.titles }, { model.selectedIndex }, { selectTab(it) })
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        driver?.updateTabs()
    }

    /** Selects tab [index] (a tab outside the titles is ignored) and tells the listener. */
    fun selectTab(index: Int) {
        if (index !in model.titles.indices) return
        model.selectedIndex = index
        if (hasView()) driver?.updateTabs()
        MNCallback.safeInvoke(model.onTabSelected, index)
    }
}
