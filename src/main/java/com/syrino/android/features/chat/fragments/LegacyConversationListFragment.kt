/*
 * Builds a chat list screen with a title bar, then headers (a member avatar bar with presence, a
 * search bar and a divider), a recycler of conversations as the body, and a start-new-chat item in
 * the adapter footer. The shared Conversations source feeds a ComponentAdapter that has two
 * binders with opposite canBind results, so shouldBindConversation sends each conversation either
 * to an empty placeholder or to a real list item. The visibility of the headers, the empty state
 * and the footer is set by updateHeaderVisibility and updateStartNewChatVisibility. These run from
 * search and title actions, from the private-chat toggle event and after each fetch.
 * onSetupComponents has to run before onResume or onUpdateFragmentView, because both use the
 * lateinit adapter.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

@Deprecated("Use ConversationListFragment instead")
class LegacyConversationListFragment : FullComponentFragment(), CurrentNetworkContext {

    /**
     * Assigned in onSetupComponents; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ComponentAdapter
    val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarBar = AvatarBarComponent(AvatarBarModel())
    val searchBar = SearchBarComponent(SearchBarModel())
    /**
     * The getters here and below return the same instances as their backing fields, so changes
     * made through either name affect one component.
     */
    val searchComponent get() = searchBar
    val recycler = RecyclerComponent(RecyclerModel())
    val recyclerComponent get() = recycler
    private val startNewChat = StartNewChatComponent(StartNewChatModel())

    private val emptyState = ConversationsListEmptyComponent(
        ConversationsListEmptyModel()
    )
    val searchBarComponent get() = searchBar
    val avatarBarComponent get() = avatarBar
    val emptyComponent get() = emptyState

    /**
     * A direction of -1 asks whether the list can scroll toward its top, and 1 asks whether it can
     * scroll toward its bottom.
     */
    override fun canScrollUp(): Boolean {
        return recycler.recycler.canScrollVertically(-1)
    }

    override fun canScrollDown(): Boolean {
        return recycler.recycler.canScrollVertically(1)
    }

    /**
     * With private chat off this returns early, so a bar configured by an earlier call keeps its
     * settings. Otherwise each call builds a new MemberPresence, marks the model busy and makes
     * the presence the data source.
     */
    fun setupAvatarBar() {
        if (!isPrivateChatEnabled()) {
            return
        }

        val model = avatarBar.model

        model.markBusy()
        model.showFullName = true
        model.showSeeMore = true
        model.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
        // ifDarkLight chooses between the two colours according to whether the dark or light theme
        // is active.
        model.backgroundColorRes = R.color.grey_2.ifDarkLight(R.color.semantic_placeholder)

        val presence = MemberPresence.createForNetwork()

        // Presence changes only mark the model dirty, so the bar redraws from the data source.
        presence.setDataChangedHandler { model.markDirty() }
        presence.registerPresenceMonitoring()
        // The first callback ends the busy state set above, and the second puts the bar in its
        // error state.
        presence.fetchNext(
            this,
            { model.finishLoadingState() },
            { model.markError() }
        )

        model.dataSource = presence
        model.onAvatarClickListener = MNBiConsumer { _, user -> user.showProfile() }
        model.onSeeMoreClickListener = MNConsumer {
            NewConversationActivity.createIntentForNewConversation(requireContext())
                .start()
        }
    }

    /**
     * Live space chats are always left out. SolmeBex all-member chats are kept only while the flag
     * is on, and everything else is kept. For example, with the flag off an all-member chat gives
     * false and is drawn by the placeholder binder. The flag is read again on every call.
     */
    private fun shouldBindConversation(conversation: Conversation): Boolean {
        val isSpaceChatInConversationsListEnabled =
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)
        return when {
            conversation.isLiveSpaceChat() -> false
            conversation.isSolmeBexAllMemberChat() && isSpaceChatInConversationsListEnabled -> true
            conversation.isSolmeBexAllMemberChat() -> false
            else -> true
        }
    }

    override fun onSetupComponents() {
        // When private chat is toggled, the avatar bar is rebuilt and header visibility is
        // reapplied using the search bar's current term state.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.CREATED) {
            setupAvatarBar()
            updateHeaderVisibility(searchBar.model.hasSearchTerm)
        }

        val conversations = Conversations
        adapter = ComponentAdapter.create(lifecycleScope, conversations, requireContext())

        addObservable(conversations, adapter)

        // Filter out items we don't need to bind. (SolmeBex chats depending on the feature flag, and LiveSpace chats.)
        adapter.registerComponentBinder(object : ComponentBinder<Conversation> {
            override fun createComponent(): BaseComponent<*, *> = EmptyComponent(
                EmptyModel()
            )

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                // no op
            }

            // This is the inverse of shouldBindConversation, so exactly one of the two binders
            // accepts any conversation. A live space chat, for instance, gets true here and is
            // drawn as an empty component.
            override fun canBind(data: Conversation): Boolean {
                return !shouldBindConversation(data)
            }

            override fun toString(): String {
                return "Ignore Live Space or SolmeBex Items (Depending on Feature Flag))"
            }
        })

        // Now bind the conversation list items like we normally should
        adapter.registerComponentBinder(object : ComponentBinder<Conversation> {

            override fun createComponent(): BaseComponent<*, *> {
                return ConversationListItemComponent(ConversationListItemModel())
            }

            override fun canBind(data: Conversation): Boolean {
                return shouldBindConversation(data)
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                // The cast relies on the adapter passing a component made by this binder's
                // createComponent.
                val itemComponent = component as ConversationListItemComponent
                val model = itemComponent.model

                model.setConversation(data)
                // The handler reads model.conversation at click time, so it opens whatever
                // conversation the model holds when tapped, not only the one captured here.
                model.setOnClickHandler {
                    model.conversation.launchDetail(this@LegacyConversationListFragment)
                }
                model.markDirty()
            }

            override fun toString(): String {
                return "Conversation List Item (Except Live Space and SolmeBex depending on Feature Flag)"
            }
        })

        // Both handlers do the same thing. Whether a search term exists decides if the
        // start-new-chat footer or the empty state is shown.
        adapter.setPostFetchEventHandlers(
            { updateStartNewChatVisibility(searchBar.model.hasSearchTerm) },
            { updateStartNewChatVisibility(searchBar.model.hasSearchTerm) }
        )

        // lifecycleScope runs on the main dispatcher, so the adapter is notified on the UI thread
        // even if the update arrives elsewhere.
        Conversations.setConversationUpdatedListener {
            lifecycleScope.launch { adapter.notifyDataSetChanged() }
        }

        titleComponent.model.apply {
            setTitle(R.string.chat)
            toggleBottomDivider(false)
            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            setCornerStyle(0)
            setPrimaryLeftAsDrawer()
            // There are three outcomes. With private chat on, the title gets an add icon and
            // search. With only the flag on, it has no primary right item but still has search.
            // With both off, both right items are removed.
            if (isPrivateChatEnabled() ||
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST)
            ) {
                if (isPrivateChatEnabled()) {
                    setPrimaryRightIcon(R.drawable.add_boxed_fill_24) {
                        NewConversationActivity.createIntentForNewConversation(requireContext())
                            .start()
                    }
                } else {
                    removePrimaryRightItem()
                }

                setSecondaryRightAsSearch {
                    // Opening search shows the search bar and hides the avatar bar and the empty
                    // state.
                    updateHeaderVisibility(true)
                    // The search bar is focused only while the title is active. The title is
                    // redrawn either way.
                    if (isSet(BaseComponent.STATE_ACTIVE)) {
                        searchBar.model.showWithFocus()
                    }
                    markDirty()
                }
            } else {
                removePrimaryRightItem()
                removeSecondaryRightItem()
            }
        }
        titleComponent.attachToFragment(this)

        setupAvatarBar()
        addHeaderComponent(avatarBar)

        searchBar.model.apply {
            setShowBackArrow(true)
            setShowBackArrowWhileEmpty(true)
            setShowWithFocus(true)
            setSearchHint(R.string.search)
            setOnBackArrowClickListener {
                // Leaving search restores the headers.
                updateHeaderVisibility(false)
            }
            // The starting visibility follows any term the search model already holds, so a blank
            // term leaves the normal headers in place.
            if (searchTerm.isBlank()) {
                updateHeaderVisibility(false)
            } else {
                updateHeaderVisibility(true)
            }
            // A new term only redraws the search bar. Filtering goes through performSearch.
            setOnNewSearchTermListener {
                markDirty()
            }
        }
        addHeaderComponent(searchBar)

        DividerComponent.separator(
            MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder),
            true
        ).run {
            addHeaderComponent(this)
        }

        emptyState.model.apply {
            // The empty state is enabled only when private chat is on, matching the availability
            // of the new-conversation screen it opens.
            markEnabled(isPrivateChatEnabled())
            setOnClickHandler {
                NewConversationActivity.createIntentForNewConversation(requireContext())
                    .start()
            }
        }

        recycler.model.apply {
            setAdapter(adapter)
            // Once the list is loaded again, the page-loaded handler stops the spinner and redraws it.
            setOnRefreshListener { Conversations.refresh { ConversationListConsumer2(this@LegacyConversationListFragment, 3).accept(null) } }
            setMatchParentHeight()
            setLayoutManager(LinearLayoutManager(context))
            setItemDecorator(SpaceDecoration(R.dimen.pixel_1dp, true))
            alignEmptyStateComponentToParentTop()
            setEmptyStateComponent(emptyState)
            setEnableNestedScrolling(true)
        }
        addBodyComponent(recycler)

        startNewChat.model.setOnClickHandler {
            NewConversationActivity.createIntentForNewConversation(requireContext())
                .start()
        }
        // The guard keeps the footer from getting a second copy of the item if setup runs again on
        // the same adapter.
        if (!adapter.footer.hasChild(startNewChat)) {
            adapter.footer.addChild(startNewChat)
        }
        // The item starts hidden, and updateStartNewChatVisibility shows it once a fetch finishes
        // with a search term.
        startNewChat.model.gone()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the list and reattaches the adapter to the recycler model on every resume.
        adapter.notifyDataSetChanged()

        recycler.model.setAdapter(adapter)
    }

    /**
     * When the fragment view is updated, the avatar bar and the list are redrawn and the footer is
     * re-evaluated from the current search state.
     */
    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        avatarBar.model.markDirty()
        adapter.notifyDataSetChanged()
        updateStartNewChatVisibility(searchBar.model.hasSearchTerm)
    }

    // Visibility
    fun updateHeaderVisibility(isSearching: Boolean) {
        // If private chat and the flag are both off, all three are hidden. While searching, only
        // the search bar shows. Otherwise the empty state shows and the avatar bar follows private
        // chat. For example, with private chat on and isSearching false, the empty state and
        // avatar bar are visible and the search bar is gone.
        when {
            !isPrivateChatEnabled() &&
                !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SPACE_CHAT_IN_CONVERSATIONS_LIST) -> {
                recycler.model.emptyStateComponent?.model?.gone()
                searchBar.model.gone()
                avatarBar.model.gone()
            }

            isSearching -> {
                recycler.model.emptyStateComponent?.model?.gone()
                searchBar.model.show()
                avatarBar.model.gone()
            }

            else -> {
                recycler.model.emptyStateComponent?.model?.show()
                searchBar.model.gone()
                avatarBar.model.toggleVisible(isPrivateChatEnabled())
            }
        }
    }

    /**
     * Delegates with the same argument, so true here shows the start-new-chat item rather than the
     * empty state.
     */
    fun updateEmptyState(hasSearchTerm: Boolean) = updateStartNewChatVisibility(hasSearchTerm)

    /**
     * True turns the footer on, shows the item and hides the empty state. False hides the item and
     * shows the empty state but leaves the footer visibility as it was.
     */
    private fun updateStartNewChatVisibility(showStartNewChat: Boolean) {
        if (showStartNewChat) {
            adapter.toggleFooterVisibility(true)
            startNewChat.model.show()
            recycler.model.emptyStateComponent?.model?.gone()
        } else {
            startNewChat.model.gone()
            recycler.model.emptyStateComponent?.model?.show()
        }
    }

    companion object {
        @JvmStatic
        fun performSearch(term: String) = Conversations.setSearchTerm(term)

        @JvmStatic
        fun isPrivateChatEnabled(): Boolean {
            return User.current().isPrivateChatEnabled()
        }

        /**
         * Shows the ConversationMemberFragment for the given conversation, in a mode that
         * depends on whether group chat is enabled.
         *
         * @param conversationId: conversation id used to get the conversation from the cache
         */
        @JvmStatic
        fun showConversationMembers(conversationId: String) {
            val memberFragmentMode: Int =
                when {
                    Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT) -> {
                        2
                    }
                    else -> {
                        1
                    }
                }

            ConversationMemberFragment.create(conversationId, mode = memberFragmentMode).show()
        }
    }
}
