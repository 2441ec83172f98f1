package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [UnimplementedComponent]: what runs when the member dismisses it. */
class UnimplementedModel : BaseComponentModel<UnimplementedModel>() {
    var onDismissClick: MNConsumer<UnimplementedModel>? = null

    fun setOnDismissClickHandler(handler: MNConsumer<UnimplementedModel>?): UnimplementedModel = apply { onDismissClick = handler }

    fun signalDismissClick() {
        onDismissClick?.accept(this)
    }
}
