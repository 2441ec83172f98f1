// Stand-in for androidx.fragment.app.FragmentTransaction (Google's repository only): records
// operations and hands them to its FragmentManager on commit.
package androidx.fragment.app

class FragmentTransaction internal constructor(private val manager: FragmentManager) {
    internal class Op(var kind: Int, val fragment: Fragment, val containerId: Int, val tag: String?)

    internal val ops = mutableListOf<Op>()
    internal var addToBackStack = false
    internal var name: String? = null

    fun add(containerViewId: Int, fragment: Fragment) = add(containerViewId, fragment, null)
    fun add(containerViewId: Int, fragment: Fragment, tag: String?) = apply { ops.add(Op(ADD, fragment, containerViewId, tag)) }
    fun add(fragment: Fragment, tag: String?) = add(0, fragment, tag)
    fun replace(containerViewId: Int, fragment: Fragment) = replace(containerViewId, fragment, null)
    fun replace(containerViewId: Int, fragment: Fragment, tag: String?) = apply { ops.add(Op(REPLACE, fragment, containerViewId, tag)) }
    fun remove(fragment: Fragment) = apply { ops.add(Op(REMOVE, fragment, fragment.containerId, fragment.tag)) }
    fun hide(fragment: Fragment) = apply { ops.add(Op(HIDE, fragment, fragment.containerId, fragment.tag)) }
    fun show(fragment: Fragment) = apply { ops.add(Op(SHOW, fragment, fragment.containerId, fragment.tag)) }
    fun addToBackStack(name: String?) = apply { addToBackStack = true; this.name = name }
    fun setReorderingAllowed(allowed: Boolean) = this
    fun setCustomAnimations(enter: Int, exit: Int) = this
    fun setCustomAnimations(enter: Int, exit: Int, popEnter: Int, popExit: Int) = this

    /**
     * Runs the operations at once and returns 0; AndroidX schedules the commit on the main thread,
     * returns the back stack id or a negative number, and throws once state is saved.
     */
    fun commit(): Int {
        manager.execute(this)
        return 0
    }
    fun commitAllowingStateLoss() = commit()
    fun commitNow() { manager.execute(this) }
    fun commitNowAllowingStateLoss() = commitNow()

    companion object {
        internal const val ADD = 1
        internal const val REPLACE = 2
        internal const val REMOVE = 3
        internal const val HIDE = 4
        internal const val SHOW = 5
    }
}
