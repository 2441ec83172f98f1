package com.syrino.android.features.drawer

import androidx.fragment.app.FragmentActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment

/**
 * Shows the [NavigationDrawerFragment] over [activity]'s content ([containerId]) when opened and
 * takes it away when closed. The drawer fragment is made on first use.
 */
class DrawerHostAdapter @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val containerId: Int = android.R.id.content,
) : DrawerHost {

    val navigationDrawerFragmentLazy: Lazy<NavigationDrawerFragment> = lazy {
        NavigationDrawerFragment().also { it.drawerHost = this }
    }

    override val isDrawerOpen: Boolean
        get() = navigationDrawerFragmentLazy.isInitialized() && navigationDrawerFragmentLazy.value.isAdded

    override fun openDrawer() {
        if (isDrawerOpen) return
        val drawer = navigationDrawerFragmentLazy.value
        // A close asked for after the last one closed it (a shown custom link completes late) is not carried out now.
        drawer.viewModel.sideEffect.value = null
        activity.supportFragmentManager.beginTransaction().add(containerId, drawer, TAG).commitNow()
        drawer.viewModel.refresh()
    }

    override fun closeDrawer() {
        if (!isDrawerOpen) return
        activity.supportFragmentManager.beginTransaction().remove(navigationDrawerFragmentLazy.value).commitNow()
    }

    companion object {
        const val TAG = "NavigationDrawer"
    }
}
