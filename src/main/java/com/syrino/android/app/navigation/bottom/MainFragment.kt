package com.syrino.android.app.navigation.bottom

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import app.main.MainPopToRootAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import androidx.lifecycle.lifecycleScope
import app.callbacks3.TaggedAction
import com.syrino.android.app.models.spaces.api.Network
import app.main.MainFlexEventCollector
import app.main.MainLiveEventCollector
import app.main.MainSpaceChangeCollector
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistBarComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * The main screen after sign-in: the [MainContainerFragment] (which lands in a space) above the
 * bottom bar (home, chat, notifications, profile). Tapping home again goes back to the network's
 * landing destination.
 */
class MainFragment : Fragment(), SubscriptionHandler {

    /** The container of the home tab. */
    val mainContainer = MainContainerFragment()

    /** True once this screen was resumed a first time (later resumes refresh the member first). */
    var hasResumedOnce = false
        private set

    private var chatBadgeShown = false
    /** The network whose welcome checklist had items left to do at the last refresh. */
    private var checklistLeftToDoIn: Long? = null
    private var solmeBexConversationVisible = false
    private var solmeBexCommentedPageVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!mainContainer.isAdded) {
            childFragmentManager.beginTransaction().replace(R.id.main_content, mainContainer).commitNow()
            // The container shows its spinner first, then the landing destination it chooses.
            mainContainer.reload(mainContainer, true, MNAction { Timber.d("Landing destination shown") })
        }
        collectMainEvents()
        // Chat messages reach the app while the main screen exists (its chat tab marks them).
        com.syrino.android.features.chat.realtime.ChatRealtime.start()
        // The welcome checklist strip sits above the container; its progress is fetched now.
        (view as ViewGroup).addView(welcomeChecklistComponent.createView(layoutInflater, view), 0)
        refreshWelcomeChecklist()
        // The notifications are loaded for the tab's unread count (MultiActionConsumer 4).
        app.action.dispatch.MultiActionConsumer(4).accept(MNAction { }, com.syrino.android.app.callbacks.MNConsumer<Any?> { Timber.w("Notifications not loaded: %s", it) })
        view.findViewById<TextView>(R.id.tab_home).setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(block = MainPopToRootAction(this))
        }
        // The other tabs open their screen over the main screen.
        view.findViewById<TextView>(R.id.tab_chat).setOnClickListener {
            updateChatBadge(false)
            FragmentNavigator.showFragment(LegacyConversationListFragment())
        }
        view.findViewById<TextView>(R.id.tab_notifications).setOnClickListener {
            FragmentNavigator.showFragment(NotificationFragment.create())
        }
        view.findViewById<TextView>(R.id.tab_profile).setOnClickListener {
            FragmentNavigator.showFragment(ProfileFragment.createForCurrentUser())
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the app: conversations, notifications, live events and the feed are
        // fetched again in the background (MultiActionConsumer 2, on the application scope).
        if (hasResumedOnce) app.action.dispatch.MultiActionConsumer(2).accept(MNAction { Timber.d("Background refresh: feed fetched") }, null)
        hasResumedOnce = true
    }

    /** Shows or hides the dot on the chat tab. */
    fun updateChatBadge(show: Boolean) {
        chatBadgeShown = show
        view?.findViewById<TextView>(R.id.tab_chat)?.text =
            getString(R.string.nav_tab_chat) + if (show) " •" else ""
    }

    /** Redraws the notifications tab's count of unread notifications; [forceUpdateView] redraws even when unchanged. */
    fun updateNotifications(forceUpdateView: Boolean) {
        val unread = com.syrino.android.features.notifications.NotificationManager.unreadCount
        view?.findViewById<TextView>(R.id.tab_notifications)?.text =
            getString(R.string.nav_tab_notifications) + if (unread > 0) " ($unread)" else ""
    }

    /** Redraws the live spaces strip. */
    fun updateLiveSpaces() {
        Timber.d("Live spaces updated")
    }

    fun setSolmeBexConversationVisible(visible: Boolean) {
        solmeBexConversationVisible = visible
        updateBottomBarVisibility()
    }

    fun setSolmeBexCommentedPageVisible(visible: Boolean) {
        solmeBexCommentedPageVisible = visible
        updateBottomBarVisibility()
    }

    /** A space's chat or commented page takes the whole screen: the bottom bar hides meanwhile. */
    private fun updateBottomBarVisibility() {
        val hidden = solmeBexConversationVisible || solmeBexCommentedPageVisible
        view?.findViewById<View>(R.id.bottom_bar)?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Fetches the network's welcome checklist while it has no items (TaggedAction 1; the fetch
     * sends WelcomeChecklistProgressUpdatedEvent, which calls this again), then redraws the strip
     * from its counts.
     */
    fun refreshWelcomeChecklist() {
        Timber.d("Welcome checklist refresh")
        val network = Network.current()
        TaggedAction(network, this, 1).run()
        val checklist = network.welcomeChecklist
        // The member ticked the last item (items were left to do at the last refresh): the running
        // main screen shows the "complete" screen; its Done leaves the checklist screen
        // (callbacks3.ActionDispatcher 1).
        if (checklistLeftToDoIn == network.id && checklist.isComplete && FragmentNavigator.mainFragment === this) {
            com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment.create(app.callbacks3.ActionDispatcher(1)).show()
        }
        checklistLeftToDoIn = if (checklist.totalCount > 0 && !checklist.isComplete) network.id else null
        (welcomeChecklistComponent.model as WelcomeChecklistModel).apply {
            completed = checklist.completedCount
            total = checklist.totalCount
            setVisible(checklist.isVisible)
        }
        if (welcomeChecklistComponent.hasView()) welcomeChecklistComponent.renderAndPopulate()
    }

    /** Tells the member a chat message arrived in [conversation] (unless it is open). */
    fun handleShowChatToast(conversation: Conversation) {
        updateChatBadge(true)
    }

    // region nav
    /** The profile tab of the bottom bar. */
    val profileTab = BottomTab(this, R.id.tab_profile, R.string.nav_tab_profile)

    /** The notifications tab of the bottom bar (its badge counts the unread ones). */
    val notificationsTab = BottomTab(this, R.id.tab_notifications, R.string.nav_tab_notifications)

    private val homeTab = BottomTab(this, R.id.tab_home, R.string.nav_tab_home)

    /** The tab that hosts the main container (home). */
    fun host(): BottomTab = homeTab

    /** The welcome checklist strip; its model is a [WelcomeChecklistModel]. */
    val welcomeChecklistComponent: BaseComponent<*, *> = WelcomeChecklistBarComponent()

    /** The strip of live spaces. */
    val liveSpacesComponent = ContainerComponent()

    /** Collects the app's events into the main screen's collectors while the view exists. */
    private fun collectMainEvents() {
        val flex = MainFlexEventCollector(this)
        val live = MainLiveEventCollector(this)
        viewLifecycleOwner.lifecycleScope.launch {
            MBApplication.eventBus.subscribe().filterIsInstance<Event>().collect { flex(it); live(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch { Spaces.currentSpace.drop(1).collect(MainSpaceChangeCollector(this@MainFragment)) }
    }
    // endregion

    companion object {
        @JvmStatic
        fun create() = MainFragment()
    }
}
