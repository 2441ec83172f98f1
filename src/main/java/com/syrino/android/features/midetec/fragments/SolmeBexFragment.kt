/*
 * Shows one space of the network. onCreate reads the space from the arguments and wires tab
 * selection and the join button. onCreateView stacks the title, header, join button and tabs, and
 * render then pushes the space into their models and selects a tab. Every selection that notifies,
 * whether from render or a tap on a tab, reaches showTab through TabsModel.onTabSelected. showTab
 * asks the adapter for that tab's fragment and swaps it into the tab container. The binding exists
 * only between onCreateView and onDestroyView, and both showTab and the redraw in reloadSpace are
 * skipped outside that span.
 */
package com.syrino.android.features.midetec.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.composer.handlers.MultiConsumer
import app.handlers2.MultiBranchConsumer
import app.solmebex.callbacks.FeatureTabAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.databinding.FragmentSolmebexBinding
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.LegacySolmeBexConversationDetailFragment
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * A space of the network ("flex space"): its background and header (name, the live room when one
 * is on), a tab per feature the space offers and the selected tab's content, made by [adapter].
 * Opened with the space in the "space" argument, optionally with the feature to select ("feature")
 * and the comment to show on a page ("space_page_comment_id" / "event_page_comment_id").
 */
class SolmeBexFragment : MBFragment(), SpaceContext {

    /** The space shown. */
    var currentSpace: SolmeBex = SolmeBex.EMPTY
        /**
         * Only onCreate and reloadSpace replace it.
         */
        private set

    /**
     * Read through currentSpace, so it changes whenever currentSpace is replaced.
     */
    val currentSpaceId: Long get() = currentSpace.id

    /**
     * The SpaceContext space is the shown one, so it follows reloadSpace too.
     */
    override val primarySpaceContext: SolmeBex get() = currentSpace

    /** Makes the tabs' content. */
    @JvmField
    val adapter = FeatureTabAdapter(this)

    /** The title bar: the space's name, and the icon that opens the navigation drawer (MultiConsumer 11). */
    @JvmField
    val titleComponent = TitleComponent(TitleModel().setPrimaryLeftIcon(R.drawable.title_menu_24, MultiConsumer<IconGutterModel>(11)))

    /**
     * render hands it currentSpace and marks it dirty so its views are filled again.
     */
    @JvmField
    val headerComponent = HeaderComponent(HeaderModel())
    /**
     * onCreate sets its onTabSelected to showTab, so a selection with notify true shows the tab's
     * content.
     */
    @JvmField
    val tabsComponent = TabsComponent(TabsModel())

    /** "Join", shown while the member is not in the space; a tap joins it (MultiBranchConsumer 4). */
    @JvmField
    val joinButton = ButtonComponent(ButtonModel().setButtonText(R.string.join))

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentSolmebexBinding? = null

    /**
     * For callers that need the views; it throws outside the span in which the binding exists.
     */
    fun requireBinding(): FragmentSolmebexBinding =
        binding ?: throw IllegalStateException("SolmeBexFragment has no view yet")

    /**
     * Both are read from the arguments on each access and are 0 when the argument is missing.
     */
    private val spacePageCommentId: Long get() = getArgumentSafe("space_page_comment_id", 0L)
    private val eventPageCommentId: Long get() = getArgumentSafe("event_page_comment_id", 0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to SolmeBex.EMPTY when no "space" argument was given.
        currentSpace = getArgumentSafe("space", SolmeBex.EMPTY)
        // Wired before any view exists, so the render in onViewCreated already reaches showTab.
        tabsComponent.model.onTabSelected = MNConsumer { showTab(it) }
        joinButton.model.setOnClickHandler(MNConsumer { model -> MultiBranchConsumer(model, this, 4).accept(model) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = FragmentSolmebexBinding.inflate(inflater, container, false)
        binding = views
        // Added in this order: title, header, join button, tabs.
        views.solmebexHeader.addView(titleComponent.createView(inflater, views.solmebexHeader))
        views.solmebexHeader.addView(headerComponent.createView(inflater, views.solmebexHeader))
        views.solmebexHeader.addView(joinButton.createView(inflater, views.solmebexHeader))
        views.solmebexHeader.addView(tabsComponent.createView(inflater, views.solmebexHeader))
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, so the selection made here can put content into
        // the tab container.
        render()
    }

    override fun onDestroyView() {
        // Cleared so showTab and requireBinding stop touching the destroyed views.
        binding = null
        super.onDestroyView()
    }

    /** Loads [space] again, then draws the screen anew (e.g. after joining it). */
    fun reloadSpace(space: SolmeBex) {
        // The success callback may arrive after the view is gone, hence the isViewAvailable check
        // before render.
        space.refresh(this, {
            // Prefers the copy SolmeBex.get returns for the id when it is valid, else keeps the
            // space that was passed in.
            currentSpace = SolmeBex.get(space.id).takeIf { it.isValid() } ?: space
            if (isViewAvailable) render()
        }, { Timber.e("Space %s could not be loaded: %s", space.id, it) })
    }

    private fun render() {
        headerComponent.model.space = currentSpace
        headerComponent.model.markDirty()
        // Join is shown only for a valid space that the member has not joined.
        joinButton.model.setVisible(currentSpace.isValid() && !currentSpace.isMember)
        joinButton.model.markDirty()
        // If reading the adapter's features throws, the tab row gets no titles.
        tabsComponent.model.titles = runCatching { adapter.features.map { it.name } }.getOrElse { emptyList() }
        tabsComponent.model.markDirty()
        // The "feature" argument is read on every render, so a requested feature wins again on
        // each redraw, e.g. after reloadSpace.
        val requested = getArgumentSafe("feature", "")
        // A match on toOwnableSpaceFeature wins. Otherwise the previous selection is clamped into
        // range: selected 5 with 3 tabs gives 2. With 0 tabs, coerceAtMost(-1) then
        // coerceAtLeast(0) gives 0, but the next line makes no selection.
        val index = adapter.features.indexOfFirst { it.toOwnableSpaceFeature() == requested }.takeIf { it >= 0 }
            ?: tabsComponent.model.selectedTabIndex.coerceAtMost(adapter.count - 1).coerceAtLeast(0)
        // notify true leads on to showTab, which reselects with notify false, so the call does not
        // loop.
        if (adapter.count > 0) tabsComponent.model.setSelectedTab(index, true)
    }

    /** Makes tab [index]'s content and shows it. */
    fun showTab(index: Int) {
        // Without a view there is no container to put the content in.
        val views = binding ?: return
        // Out-of-range indexes are ignored, e.g. refreshSelectedTab when the adapter has no
        // features.
        if (index !in 0 until adapter.count) return
        // notify false, so this does not call back into showTab.
        tabsComponent.model.setSelectedTab(index, false)
        val content: Fragment = adapter.createFragment(index)
        // The content is replaced at once and a new fragment is made on every call. Allowing state
        // loss lets this also run after the state has been saved.
        childFragmentManager.beginTransaction().replace(views.solmebexTabContainer.id, content).commitNowAllowingStateLoss()
    }

    /** Makes the selected tab's content again. */
    fun refreshSelectedTab() = showTab(tabsComponent.model.selectedTabIndex)

    /** The header: the space's name, while one is on its live room, its more menu (DialogUtil.showSpaceMoreMenu) and search. */
    class HeaderModel : BaseComponentModel<HeaderModel>() {
        // Set by render from currentSpace.
        var space: SolmeBex = SolmeBex.EMPTY
        // While null, the live line is hidden.
        var onlineLiveSpace: LiveSpace? = null
    }

    /**
     * Builds its views in code. onPopulateView fills them from the model and needs onCreateView to
     * have set the lateinit views first.
     */
    class HeaderComponent(model: HeaderModel) : BaseComponent<HeaderComponent, HeaderModel>(model) {
        private lateinit var nameView: TextView
        private lateinit var liveView: TextView
        private lateinit var moreView: TextView

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
            LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                nameView = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
                liveView = TextView(context)
                moreView = TextView(context).apply {
                    setText(R.string.more_options)
                    // The more menu opens only for a valid space.
                    setOnClickListener { if (model.space.isValid()) DialogUtil.showSpaceMoreMenu(model.space) }
                }
                addView(nameView)
                addView(liveView)
                addView(moreView)
                // Searches the current space (callbacks3.ActionDispatcher 5).
                addView(TextView(context).apply { setText(R.string.search); setOnClickListener { app.callbacks3.ActionDispatcher(5).run() } })
            }

        override fun onInitializeLayout(view: View) = Unit
        override fun onRenderLayout() = Unit

        override fun onPopulateView() {
            nameView.text = model.space.name
            val live = model.onlineLiveSpace
            // GONE rather than INVISIBLE, so no empty line is left when no live room is on.
            liveView.visibility = if (live != null) View.VISIBLE else View.GONE
            liveView.text = live?.name.orEmpty()
        }
    }

    /** The tabs: one title per feature; [selectedTabIndex] is the one shown. */
    class TabsModel : BaseComponentModel<TabsModel>() {
        var titles: List<String> = emptyList()
        /**
         * Changes only through setSelectedTab.
         */
        var selectedTabIndex: Int = 0
            private set
        var onTabSelected: MNConsumer<Int>? = null

        /** Selects tab [index]; with [notify] the screen shows its content. */
        fun setSelectedTab(index: Int, notify: Boolean) {
            // Not range-checked here. showTab ignores indexes outside the adapter.
            selectedTabIndex = index
            // Redraws the row so that the new tab turns bold.
            markDirty()
            if (notify) onTabSelected?.accept(index)
        }
    }

    class TabsComponent(model: TabsModel) : BaseComponent<TabsComponent, TabsModel>(model) {
        private lateinit var row: LinearLayout

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
            HorizontalScrollView(inflater.context).apply {
                row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                addView(row)
            }

        /**
         * Drops the root view's click listener, leaving clicks to each tab text's own listener.
         */
        override fun onInitializeLayout(view: View) = detachRootViewClickListener()
        override fun onRenderLayout() = Unit

        override fun onPopulateView() {
            // The row is rebuilt on each populate, so the tab count and the bold tab always follow
            // the model.
            row.removeAllViews()
            val padding = resolveDimen(R.dimen.pixel_16dp)
            model.titles.forEachIndexed { index, title ->
                row.addView(TextView(viewContext).apply {
                    text = title
                    setPadding(padding, padding, padding, padding)
                    if (index == model.selectedTabIndex) setTypeface(typeface, Typeface.BOLD)
                    // A tap marks the model dirty (the row redraws) and notifies, which leads to
                    // showTab for that index.
                    setOnClickListener { model.setSelectedTab(index, true) }
                })
            }
        }
    }

    /**
     * create passes the space and the optional feature as arguments. The conversation helper picks
     * the Compose screen only while ANDROID_CHAT_COMPOSE_MIGRATION is enabled for the current
     * network.
     */
    companion object {
        /** The screen of [space], with [feature] selected when given. */
        @JvmStatic
        @JvmOverloads
        fun create(space: SolmeBex, feature: String? = null): SolmeBexFragment =
            SolmeBexFragment().withArgs("space" to space, "feature" to feature)

        /** The conversation screen of a space: the Compose one when the migration flag is on. */
        @JvmStatic
        fun `_access$selectCorrectSolmeBexConversationImplementation`(fragment: SolmeBexFragment, conversation: Conversation): Fragment =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                SolmeBexConversationDetailFragment.create(conversation)
            } else {
                LegacySolmeBexConversationDetailFragment.create(conversation)
            }

        /**
         * Gives callers the private comment ids, which are 0 when the argument is missing.
         */
        @JvmStatic
        fun `_access$getSpacePageCommentId`(fragment: SolmeBexFragment): Long = fragment.spacePageCommentId

        @JvmStatic
        fun `_access$getEventPageCommentId`(fragment: SolmeBexFragment): Long = fragment.eventPageCommentId
    }
}
