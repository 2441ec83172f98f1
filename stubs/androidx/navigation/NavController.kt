// Stands in for androidx.navigation.NavController (AndroidX Navigation, Google's repository only):
// keeps the directions navigated to and tells a listener, which does the screen change.
package androidx.navigation

/** Records navigation; [onNavigate] performs it. */
class NavController(private val onNavigate: (NavDirections) -> Unit = {}) {
    private val stack = ArrayDeque<NavDirections>()

    /** The directions navigated to, oldest first. */
    val backStack: List<NavDirections> get() = stack.toList()

    /** Navigates by [directions]. */
    fun navigate(directions: NavDirections) {
        stack.addLast(directions)
        onNavigate(directions)
    }

    /** Drops the last directions; false when there were none. */
    fun popBackStack(): Boolean = stack.removeLastOrNull() != null
}
