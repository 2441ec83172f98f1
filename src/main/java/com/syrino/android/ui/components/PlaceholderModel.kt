package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/** The model of a [PlaceholderComponent]: a spinner's colour and the height (dp, 0: wrap). */
open class PlaceholderModel : BaseComponentModel<PlaceholderModel>() {
    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
    var heightDp: Int = 0
    /** [PlaceholderComponent.STYLE_SPINNER] while loading, [PlaceholderComponent.STYLE_EMPTY] once it ended with nothing to show. */
    var style: Int = PlaceholderComponent.STYLE_SPINNER
}
