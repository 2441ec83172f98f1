package com.syrino.android.app.component.spinner

import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/** The model of a loading spinner row: the spinner's [color] (dark on light screens, light on dark). */
class SpinnerModel : BaseComponentModel<SpinnerModel>() {
    var color: SpinnerView.Color = SpinnerView.Color.DARK
}
