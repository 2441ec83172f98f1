package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A screen of the main screen that hosts one child screen at a time (the bottom bar's tabs): it
 * starts with its [initialFragment] and swaps in others through [showFragment].
 */
abstract class ContainerFragment : Fragment(), SubscriptionHandler {

    abstract val initialFragment: InitialFragment

    /** The child screen shown now. */
    var currentChildFragment: MBFragment? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A destination chosen before the view existed is shown now, else the initial screen.
        // The initial screen comes first even then, and the destination once the initial screen is
        // up: launch flows wait for the initial screen to be replaced.
        val target = currentChildFragment
        currentChildFragment = null
        showFragment(initialFragment.fragment)
        if (target != null) view.post { if (currentChildFragment === initialFragment.fragment) showFragment(target) }
    }

    /** Shows [fragment] in place of the current child (a no-op when it is already shown). */
    open fun showFragment(fragment: MBFragment) {
        if (fragment === currentChildFragment && fragment.isAdded) return
        Timber.d("%s shows %s", javaClass.simpleName, fragment.javaClass.simpleName)
        currentChildFragment = fragment
        if (view == null) return
        childFragmentManager.beginTransaction()
            .replace(R.id.container_content, fragment)
            .commitNow()
        // A screen shown meanwhile (the launch flows the replaced placeholder runs) stays the only one.
        if (currentChildFragment !== fragment) childFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    /** Goes back to the first screen this container showed, unless it was a temporary one. */
    open fun popToRoot() {
        if (!initialFragment.isTemporary) showFragment(initialFragment.fragment)
    }
}
