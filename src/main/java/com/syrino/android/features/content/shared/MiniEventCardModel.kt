package com.syrino.android.features.content.shared

import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [MiniEventCardComponent]: the event it shows. */
open class MiniEventCardModel(val event: Event) : BaseComponentModel<MiniEventCardModel>()
