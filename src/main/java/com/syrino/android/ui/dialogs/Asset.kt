package com.syrino.android.ui.dialogs

import com.syrino.android.data.models.ActionWithTitle
import java.io.Serializable

/** The actions a dialog offers on a shown item (an image…), in order. */
class Asset private constructor(val actions: List<ActionWithTitle>) : Serializable {
    companion object {
        @JvmStatic
        fun of(actions: List<ActionWithTitle>) = Asset(actions.toList())

        @JvmStatic
        fun of(vararg actions: ActionWithTitle) = Asset(actions.toList())
    }
}
