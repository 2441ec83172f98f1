package animation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A library's internal view helper. */
object FloatInterpolation {
    /** Creates [component]'s root view for [parent] (in its context, not added to it) and returns it. */
    @JvmStatic
    fun attachView(parent: ViewGroup, component: BaseComponent<*, *>): View =
        component.createView(LayoutInflater.from(parent.context), parent)
}
