package tabs

import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.NoSwipeViewPager

/**
 * The pages of a tabbed parent screen [fragment]: one per tab entry, each the entry's screen,
 * shown in the parent's pager as a child screen (made once, kept while the parent lives).
 */
class TabAdapter(private val fragment: LegacyBaseTabbedParentFragment<*, *>) {

    fun getCount(): Int = fragment.tabEntries.size

    /** The title of page [index]. */
    fun getPageTitle(index: Int): String = fragment.tabEntries.getOrNull(index)?.title.orEmpty()

    /** Shows page [index] in [pager], hiding the page shown before (or dropping it, with no off-screen pages). */
    fun showPage(pager: NoSwipeViewPager, index: Int) {
        val entry = fragment.tabEntries[index]
        val next = entry.screen()
        val manager = fragment.childFragmentManager
        val transaction = manager.beginTransaction()
        fragment.tabEntries.forEachIndexed { i, other ->
            val shown = other.createdScreen ?: return@forEachIndexed
            if (i == index || !shown.isAdded) return@forEachIndexed
            if (pager.offscreenPageLimit == 0) {
                transaction.remove(shown)
                other.createdScreen = null
            } else {
                transaction.hide(shown)
            }
        }
        if (next.isAdded) transaction.show(next) else transaction.add(pager.id, next, "tab_$index")
        transaction.commitNow()
        fragment.onTabShown(index)
    }
}
