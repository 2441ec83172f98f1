package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of one item at the side of a title bar (an icon, a text button, the title itself…),
 * known in the bar by its [id]. [createItem] makes the component that draws it.
 */
abstract class BaseGutterModel<M : BaseGutterModel<M>> : BaseComponentModel<M>() {
    /** The item's key in its title bar ("ID:Primary_Right_Action"…). */
    var id: String = ""

    fun setId(id: String): M = apply { this.id = id }.self()

    /** A new component drawing this model. */
    abstract fun createItem(): BaseComponent<*, *>
}
