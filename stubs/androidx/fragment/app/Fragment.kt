// Stand-in for androidx.fragment.app.Fragment (Google's repository only): a screen part with
// arguments, its own view, lifecycle, view lifecycle, view models and child fragments, moved
// through its states by the FragmentManager that holds it.
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class Fragment : LifecycleOwner, ViewModelStoreOwner {
    private var registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()

    internal var state = INITIALIZING
    internal var containerId = 0
    internal var manager: FragmentManager? = null
    internal var host: FragmentActivity? = null
    private var viewOwner: ViewLifecycleOwner? = null
    private var childManager: FragmentManager? = null

    var arguments: Bundle? = null
    var tag: String? = null
        internal set
    val id: Int get() = containerId
    var view: View? = null
        private set
    var isHidden = false
        internal set
    internal var isRemoving = false

    val activity: FragmentActivity? get() = host
    val context: Context? get() = host
    val resources: Resources get() = requireContext().resources
    val isAdded: Boolean get() = host != null && !isRemoving
    val isResumed: Boolean get() = state >= RESUMED
    val isVisible: Boolean get() = isAdded && !isHidden && view?.isAttachedToWindow == true && view?.visibility == View.VISIBLE
    val parentFragment: Fragment? get() = manager?.parent
    val parentFragmentManager: FragmentManager get() = manager ?: throw IllegalStateException("Fragment $this not associated with a fragment manager.")
    val fragmentManager: FragmentManager? get() = manager
    val childFragmentManager: FragmentManager
        get() = childManager ?: FragmentManager(requireActivity(), this).also { childManager = it; it.moveHostTo(minOf(state, RESUMED)) } // starts at this fragment's state
    val viewLifecycleOwner: LifecycleOwner
        get() = viewOwner ?: throw IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null")

    /** The inflater of the fragment's activity (Fragment.getLayoutInflater()). */
    val layoutInflater: LayoutInflater get() = LayoutInflater.from(requireContext())
    fun requireActivity(): FragmentActivity = host ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    fun requireContext(): Context = requireActivity()
    fun requireArguments(): Bundle = arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
    fun requireParentFragment(): Fragment = parentFragment ?: throw IllegalStateException("Fragment $this is not a child Fragment.")
    fun getString(resId: Int): String = resources.getString(resId)
    fun getString(resId: Int, vararg formatArgs: Any?): String = resources.getString(resId, *formatArgs)

    open fun onAttach(context: Context) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDestroy() {}
    open fun onDetach() {}
    open fun onHiddenChanged(hidden: Boolean) {}
    open fun onSaveInstanceState(outState: Bundle) {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onConfigurationChanged(newConfig: android.content.res.Configuration) {}

    open fun startActivity(intent: Intent) {
        requireContext().startActivity(intent)
    }

    open fun startActivityForResult(intent: Intent, requestCode: Int) {
        // The request code goes to the activity as it is, and a later request with the same code
        // from another fragment replaces this one in the map; AndroidX keeps each fragment's
        // requests apart, so equal codes from two fragments do not collide.
        requireActivity().fragmentRequests[requestCode] = this
        requireActivity().startActivityForResult(intent, requestCode)
    }

    /** Moves this fragment up or down to [target], creating or destroying its view on the way. */
    internal fun moveToState(target: Int, container: () -> ViewGroup?) {
        while (state < target) {
            when (state) {
                INITIALIZING -> {
                    // As in AndroidX, a fragment added again after it was destroyed gets a fresh lifecycle.
                    if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry.createUnsafe(this)
                    host = manager!!.host
                    onAttach(host!!)
                    // savedInstanceState is always null because this stub never restores state and
                    // never calls onSaveInstanceState; AndroidX passes the saved Bundle here after
                    // the activity is recreated.
                    onCreate(null)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                }
                ATTACHED -> {
                    val parent = container()
                    // As in AndroidX, the view's lifecycle owner exists while onCreateView runs.
                    viewOwner = ViewLifecycleOwner()
                    val created = onCreateView(LayoutInflater.from(host), parent, null)
                    if (created == null) viewOwner = null
                    if (created != null) {
                        view = created
                        if (created.parent == null) parent?.addView(created)
                        if (isHidden) created.visibility = View.GONE
                        onViewCreated(created, null)
                        viewOwner!!.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                    }
                }
                CREATED -> {
                    onStart()
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
                STARTED -> {
                    // As in AndroidX, the fragment counts as resumed (isResumed) while onResume runs.
                    state = RESUMED
                    onResume()
                    state = STARTED
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
            }
            state++
            childManager?.moveHostTo(minOf(state, RESUMED))
        }
        while (state > target) {
            childManager?.moveHostTo(minOf(state - 1, RESUMED))
            when (state) {
                RESUMED -> {
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    onPause()
                }
                STARTED -> {
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    onStop()
                }
                CREATED -> {
                    viewOwner?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    onDestroyView()
                    (view?.parent as? ViewGroup)?.removeView(view)
                    view = null
                    viewOwner = null
                    manager?.dispatchViewDestroyed(this)
                }
                ATTACHED -> {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    onDestroy()
                    // The store is cleared on every destroy, including when the activity is
                    // recreated for a configuration change; AndroidX keeps it then and clears it
                    // only when the fragment is removed for good.
                    viewModelStore.clear()
                    onDetach()
                    host = null
                }
            }
            state--
        }
    }

    private class ViewLifecycleOwner : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    companion object {
        internal const val INITIALIZING = 0
        internal const val ATTACHED = 1
        internal const val CREATED = 2
        internal const val STARTED = 3
        internal const val RESUMED = 4
    }
}
