// Stands in for androidx.navigation.Navigation (AndroidX Navigation, Google's repository only): finds
// the NavController set on a view or one of its parents.
package androidx.navigation

import android.view.View

/** Looks up nav controllers through the view tree. */
object Navigation {
    private val KEY get() = com.syrino.android.R.id.nav_controller_view_tag

    /** Sets [controller] on [view] for views inside it to find. */
    @JvmStatic
    fun setViewNavController(view: View, controller: NavController?) {
        view.setTag(KEY, controller)
    }

    /** The controller of [view] or its nearest parent that has one; throws if there is none. */
    @JvmStatic
    fun findNavController(view: View): NavController {
        var current: Any? = view
        while (current is View) {
            (current.getTag(KEY) as? NavController)?.let { return it }
            current = current.parent
        }
        throw IllegalStateException("View $view does not have a NavController set")
    }
}
