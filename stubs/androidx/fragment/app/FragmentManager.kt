// Stand-in for androidx.fragment.app.FragmentManager (Google's repository only): holds the
// fragments of an activity or of a parent fragment, runs transactions at once, keeps the back
// stack and moves every fragment to the state of its host.
package androidx.fragment.app

import android.view.View
import android.view.ViewGroup

class FragmentManager internal constructor(internal val host: FragmentActivity, internal val parent: Fragment?) {
    private val added = mutableListOf<Fragment>()
    private val backStack = mutableListOf<FragmentTransaction>()
    private var hostState = Fragment.INITIALIZING

    val fragments: List<Fragment> get() = added.toList()
    val backStackEntryCount: Int get() = backStack.size

    fun beginTransaction(): FragmentTransaction = FragmentTransaction(this)
    fun findFragmentByTag(tag: String?): Fragment? = added.lastOrNull { it.tag == tag } ?: backStackFragments().lastOrNull { it.tag == tag }
    fun findFragmentById(id: Int): Fragment? = added.lastOrNull { it.containerId == id }
    /**
     * Always false, since every commit and pop here has already run; AndroidX runs the queued
     * transactions and returns true if any ran.
     */
    fun executePendingTransactions(): Boolean = false

    /**
     * Pops at once, unlike AndroidX, which queues the pop to run later on the main thread.
     */
    fun popBackStack() {
        popBackStackImmediate()
    }

    fun popBackStackImmediate(): Boolean {
        val last = backStack.removeLastOrNull() ?: return false
        last.ops.asReversed().forEach { op ->
            when (op.kind) {
                FragmentTransaction.ADD -> remove(op.fragment, keep = false)
                FragmentTransaction.REMOVE -> add(op.fragment, op.containerId, op.fragment.tag)
                FragmentTransaction.HIDE -> show(op.fragment, true)
                FragmentTransaction.SHOW -> show(op.fragment, false)
            }
        }
        backStackListeners.toList().forEach { it.onBackStackChanged() }
        return true
    }

    /** Pops entries down to the one named [name]; with [flags] 1 that entry goes too. */
    fun popBackStack(name: String?, flags: Int) {
        val index = if (name == null) -1 else backStack.indexOfLast { it.name == name }
        val keep = when {
            name == null -> if (flags and POP_BACK_STACK_INCLUSIVE != 0) 0 else backStack.size - 1
            index < 0 -> return
            flags and POP_BACK_STACK_INCLUSIVE != 0 -> index
            else -> index + 1
        }
        while (backStack.size > keep.coerceAtLeast(0)) popBackStackImmediate()
    }

    fun popBackStackImmediate(name: String?, flags: Int): Boolean {
        val before = backStack.size
        popBackStack(name, flags)
        return backStack.size != before
    }

    internal fun execute(transaction: FragmentTransaction) {
        for (op in transaction.ops.toList()) {
            when (op.kind) {
                FragmentTransaction.ADD -> add(op.fragment, op.containerId, op.tag)
                FragmentTransaction.REPLACE -> {
                    op.kind = FragmentTransaction.ADD
                    added.filter { it.containerId == op.containerId }.forEach { old ->
                        transaction.ops.add(transaction.ops.indexOf(op), FragmentTransaction.Op(FragmentTransaction.REMOVE, old, old.containerId, old.tag))
                        remove(old, transaction.addToBackStack)
                    }
                    add(op.fragment, op.containerId, op.tag)
                }
                FragmentTransaction.REMOVE -> remove(op.fragment, transaction.addToBackStack)
                FragmentTransaction.HIDE -> show(op.fragment, false)
                FragmentTransaction.SHOW -> show(op.fragment, true)
            }
        }
        if (transaction.addToBackStack) {
            backStack.add(transaction)
            backStackListeners.toList().forEach { it.onBackStackChanged() }
        }
    }

    /** Hears each change of the back stack (an entry added or popped). */
    fun interface OnBackStackChangedListener {
        fun onBackStackChanged()
    }

    private val backStackListeners = mutableListOf<OnBackStackChangedListener>()

    fun addOnBackStackChangedListener(listener: OnBackStackChangedListener) {
        backStackListeners.add(listener)
    }

    fun removeOnBackStackChangedListener(listener: OnBackStackChangedListener) {
        backStackListeners.remove(listener)
    }

    internal fun moveHostTo(state: Int) {
        hostState = state
        added.toList().forEach { move(it, state) }
    }

    private fun add(fragment: Fragment, containerId: Int, tag: String?) {
        fragment.manager = this
        fragment.containerId = containerId
        if (tag != null) fragment.tag = tag
        fragment.isRemoving = false
        added.add(fragment)
        move(fragment, hostState)
    }

    private fun remove(fragment: Fragment, keep: Boolean) {
        added.remove(fragment)
        fragment.isRemoving = true
        move(fragment, if (keep) Fragment.ATTACHED else Fragment.INITIALIZING)
    }

    private fun show(fragment: Fragment, visible: Boolean) {
        if (fragment.isHidden == !visible) return
        fragment.isHidden = !visible
        fragment.view?.visibility = if (visible) View.VISIBLE else View.GONE
        fragment.onHiddenChanged(!visible)
    }

    private fun move(fragment: Fragment, state: Int) {
        fragment.moveToState(state) { container(fragment.containerId) }
    }

    private fun container(id: Int): ViewGroup? {
        if (id == 0) return null
        val root: View? = parent?.view ?: host.window?.decorView
        return root?.findViewById(id)
    }

    /** Watches the fragments of this manager (view destruction is what callers listen for). */
    abstract class FragmentLifecycleCallbacks {
        open fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {}
    }

    private val lifecycleCallbacks = mutableListOf<FragmentLifecycleCallbacks>()

    /**
     * recursive is ignored, and only view destruction of this manager's own fragments is reported;
     * with recursive true, AndroidX also reports the fragments of child managers and calls its
     * other lifecycle callbacks.
     */
    fun registerFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks, recursive: Boolean) {
        lifecycleCallbacks.add(cb)
    }

    fun unregisterFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks) {
        lifecycleCallbacks.remove(cb)
    }

    internal fun dispatchViewDestroyed(fragment: Fragment) {
        lifecycleCallbacks.toList().forEach { it.onFragmentViewDestroyed(this, fragment) }
    }

    private fun backStackFragments() = backStack.flatMap { t -> t.ops.map { it.fragment } }

    companion object {
        const val POP_BACK_STACK_INCLUSIVE = 1

        /** Whether the fragment machinery logs at [level] (android.util.Log levels). */
        @JvmStatic
        fun isLoggingEnabled(level: Int): Boolean = android.util.Log.isLoggable("FragmentManager", level)
    }
}
