package com.syrino.android.features.drawer.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch

/**
 * The navigation drawer's screen: draws [NavigationDrawerViewModel.drawerState] and carries out
 * the view model's side effects (close the drawer, open a custom link) through [drawerHost].
 */
class NavigationDrawerFragment : MBFragment() {
    /** Opens and closes this drawer; set by the host that shows it. */
    lateinit var drawerHost: DrawerHost

    val viewModel = NavigationDrawerViewModel()

    /** The network switcher page, while it is shown over the drawer. */
    var switcherPage: SwitcherPageFragment? = null
        private set

    private var pageContainerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { pageContainerId = it.getInt("pageContainerId", pageContainerId) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pageContainerId", pageContainerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        android.widget.FrameLayout(inflater.context).apply {
            id = pageContainerId
            addView(ComposeView(inflater.context).apply {
                // DrawerContentComposable 1: the drawer (its mode 0) in the app theme.
                setContent { app.callbacks.DrawerContentComposable(this@NavigationDrawerFragment, 1).invoke(androidx.compose.runtime.currentComposer, 0) }
            })
        }

    /** Shows the network switcher in place of the drawer's list. */
    fun showNetworkSwitcher(): SwitcherPageFragment {
        switcherPage?.let { return it }
        (view as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE
        val page = SwitcherPageFragment().also { it.drawerHost = drawerHost }
        childFragmentManager.beginTransaction().add(pageContainerId, page).commitNow()
        switcherPage = page
        return page
    }

    /** Takes the network switcher away: the drawer's list shows again when the drawer next opens. */
    fun closeNetworkSwitcher() {
        val page = switcherPage ?: return
        switcherPage = null
        childFragmentManager.beginTransaction().remove(page).commitNow()
        (view as? ViewGroup)?.getChildAt(0)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        switcherPage = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(pageContainerId) as? SwitcherPageFragment)?.let { page ->
            if (::drawerHost.isInitialized) page.drawerHost = drawerHost
            switcherPage = page
            (view as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    null -> return@collect
                    SideEffect.CloseDrawer -> drawerHost.closeDrawer()
                    SideEffect.ShowNetworkSwitcher -> showNetworkSwitcher()
                    is SideEffect.ShowCustomLink -> {
                        // SwitchConsumer 0 closes the drawer once the link is shown, then completes the effect.
                        val shown = app.callbacks.SwitchConsumer(this@NavigationDrawerFragment, effect, 0)
                        WebUiLauncher.launch(effect.url, com.syrino.android.app.callbacks.MNAction { shown.accept(true) }, com.syrino.android.app.callbacks.MNConsumer { shown.accept(false) })
                    }
                }
                viewModel.sideEffect.value = null
            }
        }
    }

    companion object {
        /** The view model of [fragment] (Java callers). */
        @JvmStatic
        @JvmName("_access\$getViewModel")
        fun accessViewModel(fragment: NavigationDrawerFragment): NavigationDrawerViewModel = fragment.viewModel
    }
}
