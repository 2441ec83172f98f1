/*
 * Tabs can be registered before or after the view exists. registerTab always stores the tab, but
 * it adds the title and may select the tab only once onCreateView has made tabBar and pageFrame.
 * onViewCreated adds the titles of tabs stored earlier. Selecting a tab swaps its fragment into
 * pageFrame through the child fragment manager.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment

/**
 * Who chose each answer of a poll with public answers: one tab per answer ([registerTab]),
 * opened at the answer tapped ("index").
 */
class PublicAnswerersFragment : MBFragment() {
    companion object {
        @JvmStatic
        fun create(card: PostCard, index: Int): PublicAnswerersFragment = PublicAnswerersFragment().apply {
            arguments = Bundle().apply {
                putSerializable("poll_card", card)
                putInt("index", index)
            }
        }
    }

    /** The poll. */
    val pollCardDelegate: Lazy<Any?> = lazy { arguments?.getSerializable("poll_card") as? PollCard }

    private class Tab(val id: Long, val title: String, val content: Fragment)

    /**
     * Kept across view recreation, so tabs registered earlier are laid out again in onViewCreated.
     */
    private val tabs = mutableListOf<Tab>()
    private var tabBar: LinearLayout? = null
    private var pageFrame: FrameLayout? = null

    /** The tab shown, from 0. */
    var selectedTab: Int = 0
        private set

    /** Adds a tab titled [title] for answer [id], showing [content]. */
    fun registerTab(id: Long, title: String, content: Fragment) {
        tabs.add(Tab(id, title, content))
        val bar = tabBar ?: return
        val position = tabs.size - 1
        addTabView(bar, position, title)
        // A missing index reads as 0, and a negative one is raised to 0. With index 2, tab 0 is
        // selected as the first tab, then tab 2 replaces it when it is registered.
        if (position == (arguments?.getInt("index") ?: 0).coerceAtLeast(0) || tabs.size == 1) selectTab(position)
    }

    /** Adds tab [position]'s title to [bar]; a tap shows that tab. */
    private fun addTabView(bar: LinearLayout, position: Int, title: String) {
        bar.addView(TextView(bar.context).apply {
            text = title
            setOnClickListener { selectTab(position) }
        })
    }

    /** Shows tab [index]. */
    fun selectTab(index: Int) {
        // An index out of range, or no view yet, leaves selectedTab unchanged.
        val tab = tabs.getOrNull(index) ?: return
        val frame = pageFrame ?: return
        selectedTab = index
        // commitNow makes the swap happen before this returns.
        childFragmentManager.beginTransaction().replace(frame.id, tab.content).commitNow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        tabBar = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }.also { root.addView(it) }
        // The frame needs an id so that replace can find it.
        pageFrame = FrameLayout(inflater.context).apply { id = View.generateViewId() }.also { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bar = tabBar ?: return
        tabs.forEachIndexed { position, tab -> addTabView(bar, position, tab.title) }
        val wanted = (arguments?.getInt("index") ?: 0).coerceAtLeast(0)
        // The wanted index wins only while selectedTab is still 0 and that index exists. With
        // index 3 and two tabs, tab 0 shows. Otherwise the tab already selected shows again.
        selectTab(if (selectedTab == 0 && wanted < tabs.size) wanted else selectedTab)
    }
}
