package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [ViewComponent]: only the shared state (busy, enabled, visible, click). */
open class ViewComponentModel : BaseComponentModel<ViewComponentModel>()
