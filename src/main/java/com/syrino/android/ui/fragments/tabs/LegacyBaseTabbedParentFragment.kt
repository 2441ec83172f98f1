package com.syrino.android.ui.fragments.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.actions.UiAction
import com.syrino.android.databinding.FragmentLegacyTabbedParentBinding
import com.syrino.android.ui.fragments.MBFragment
import tabs.TabAdapter

/**
 * A screen of several tabs, one shown at a time in a pager that does not swipe; a badge on top
 * names the shown tab and, tapped, offers the others in a menu. Subclasses give the tabs
 * ([createTabEntries]); [C] is the kind of their list screens.
 */
abstract class LegacyBaseTabbedParentFragment<T : LegacyBaseTabbedParentFragment<T, C>, C : Fragment> : MBFragment() {

    /** One tab: its title and how its screen is made (once). */
    open class TabEntry(val title: String, private val factory: () -> Fragment) {
        /** The screen, once made. */
        var createdScreen: Fragment? = null

        /** The tab's screen, made on first use. */
        fun screen(): Fragment = createdScreen ?: factory().also { createdScreen = it }
    }

    /** The tabs, in order. */
    protected abstract fun createTabEntries(): List<TabEntry>

    /** The tabs, made on first read. */
    val tabEntries: List<TabEntry> by lazy { createTabEntries() }

    /** The tabs by index (null past the end, so menus show an empty title). */
    val tabs: List<TabEntry?> get() = tabEntries

    lateinit var binding: FragmentLegacyTabbedParentBinding
        private set

    /** The pages of the pager (set when the tabs are first shown). */
    lateinit var tabAdapter: TabAdapter

    /** Set once the tabs were shown the first time. */
    var tabsInitialized: Boolean = false

    /** The index of the tab shown. */
    var currentTabIndex: Int = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLegacyTabbedParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (tabEntries.isNotEmpty()) UiAction(this, 2).run()
    }

    /** Called once the pager and badge are set up; subclasses add what else the screen shows. */
    open fun onPopulateParent() {}

    /** Shows tab [index] and names it on the badge. */
    fun switchToTab(index: Int) {
        if (index !in tabEntries.indices) return
        binding.noSwipeTabPager.currentItem = index
        binding.basicFilterBadge.setText(tabEntries[index].title)
    }

    /** The tab at [index] is now shown. */
    open fun onTabShown(index: Int) {
        currentTabIndex = index
    }

    /** The screen of the tab shown, when it is of the list kind [C]. */
    @Suppress("UNCHECKED_CAST")
    val currentChild: C?
        get() = tabEntries.getOrNull(currentTabIndex)?.createdScreen as? C
}
