package com.syrino.android.features.drawer

import androidx.fragment.app.FragmentActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment

/**
 * Shows the [NavigationDrawerFragment] over [activity]'s content ([containerId]) when opened and
 * hides it when closed. The drawer fragment is made and added on first use.
 */
class DrawerHostAdapter @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val containerId: Int = android.R.id.content,
) : DrawerHost {

    val navigationDrawerFragmentLazy: Lazy<NavigationDrawerFragment> = lazy {
        NavigationDrawerFragment().also { it.drawerHost = this }
    }

    override val isDrawerOpen: Boolean
        get() = navigationDrawerFragmentLazy.isInitialized() && navigationDrawerFragmentLazy.value.let { it.isAdded && !it.isHidden }

    override fun openDrawer() {
        if (isDrawerOpen) return
        val drawer = navigationDrawerFragmentLazy.value
        // A close asked for after the last one closed it (a shown custom link completes late) is not carried out now.
        drawer.viewModel.sideEffect.value = null
        // The drawer is added once, then shown and hidden: a removed fragment added again drew nothing.
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (drawer.isAdded) transaction.show(drawer) else transaction.add(containerId, drawer, TAG)
        transaction.commitNow()
        drawer.viewModel.refresh()
    }

    override fun closeDrawer() {
        if (!isDrawerOpen) return
        val drawer = navigationDrawerFragmentLazy.value
        drawer.closeNetworkSwitcher()
        activity.supportFragmentManager.beginTransaction().hide(drawer).commitNow()
    }

    companion object {
        const val TAG = "NavigationDrawer"
    }
}
