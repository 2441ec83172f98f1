package com.syrino.android.app.component.viewpager

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [ViewPagerComponent]: its pages and the one shown. */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>() {
    val pages: MutableList<BaseComponent<*, *>> = mutableListOf()
    var currentIndex: Int = 0
}
