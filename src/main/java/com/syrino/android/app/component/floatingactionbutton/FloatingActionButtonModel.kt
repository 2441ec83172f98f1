package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A round floating button showing [iconRes]; its click handler hears this model. */
class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>() {
    @DrawableRes
    var iconRes: Int = R.drawable.placeholder
}
