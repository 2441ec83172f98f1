/*
 * Lists members, either of a space or of a list passed in, and acts on taps in one of three modes:
 * opening a profile, going straight to a pair conversation, or building a multi-member selection.
 * create packs every argument into the fragment's bundle, and onSetupComponents reads them back to
 * build the title, search bar, avatar bar, separator and recycler in that order. In multi-select,
 * each tap changes chatStartMembers and selectedMemberPresence together, then redraws the avatar
 * bar, title and Next button from the selection. Next hands the selection to a conversation detail
 * screen, chosen by a feature flag read at tap time.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Scrolling is decided by the member recycler rather than the fragment body.
 */
class ConversationMemberFragment : FullComponentFragment(), DisableSpaceContext {
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Avatars of the members picked in multi-select. It is the avatar bar's data source and is
     * read by the title, the Next button and the post-fetch handler.
     */
    val selectedMemberPresence = ChatSelectedMemberPresence(mutableListOf())
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /**
     * Read from the arguments on each access. A missing "mode" falls back to PROFILE_VIEWER.
     */
    @ConversationMemberListMode
    private val mode get() = getArgumentSafe("mode", ConversationMemberListMode.PROFILE_VIEWER).toInt()
    /**
     * Last enabled state sent to the title's right button. A true is sent only when this is still
     * false, so repeated picks don't re-send it.
     */
    private var primaryRightEnabled = false

    /**
     * Both lateinit fields are set in onSetupComponents. onResume reads adapter, so setup has to
     * run before resume or the read throws.
     */
    lateinit var chatStartMembers: ChatSelectableMembers
    lateinit var adapter: LegacyComponentAdapter

    override fun canBodyScroll(): Boolean = false

    /**
     * Direction 1 asks whether the list can still move down. Only when it can't does the base
     * class decide.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun isPopupNavigation(): Boolean = true

    /**
     * Read again at every use, so the tap handler and the Next button follow the flag's value at
     * the moment of the tap.
     */
    val isNewComposeChatEnabled: Boolean get() =
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)

    /**
     * Called from every list item's click handler. The button refresh at the end runs in all
     * modes, including the ones that only navigate away.
     */
    private fun handleSelectAction(data: PersonThinData) {
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> ProfileFragment.createForUser(data.id).show()

            ConversationMemberListMode.SINGLE_SELECT -> if (isNewComposeChatEnabled) {
                PairConversationDetailFragment.launchForMember(data)
            } else {
                LegacyPairConversationDetailFragment.launchForMember(data)
            }

            ConversationMemberListMode.MULTI_SELECT -> {
                // Tapping a member who is already picked removes them from the selection.
                if (selectedMemberPresence.any { it.person.id == data.id }) {
                    deselectMember(data)
                    // Deselecting returns early, so it skips the steps below; deselectMember
                    // already refreshes the title and the button.
                    searchBarComponent.clearIfFocused()
                    return
                }
                // The list flag is toggled before the avatar is added, so the row and the avatar
                // bar stay in step.
                chatStartMembers.toggleMemberSelection(data.id)
                selectedMemberPresence.add(
                    Avatar.createForPerson(data, Avatar.UpdateTrackingMode.ALL_STATUS, true)
                )
                // Marks the avatar bar dirty because it reads selectedMemberPresence directly and
                // has no other signal that the list grew.
                avatarBarComponent.model.markDirty()

                // Once the group is full, nobody else can be picked
                if (selectedMemberPresence.isFull()) {
                    chatStartMembers.disableAllUnselected()
                }

                updateTitle()
                searchBarComponent.clearIfFocused()
            }
        }
        // In single-select and profile mode the selection stays empty, so this keeps Next
        // disabled.
        updatePrimaryRightButton()
    }

    /**
     * Shared by a second tap on a list row and by a click on an avatar in the bar. It removes by
     * id, then re-enables every row, because the group can no longer be full.
     */
    fun deselectMember(data: PersonThinData) {
        selectedMemberPresence.remove(data.id)
        avatarBarComponent.model.markDirty()

        chatStartMembers.toggleMemberSelection(data.id, false)
        chatStartMembers.enableAll()

        updateTitle()
        updatePrimaryRightButton()
    }

    /**
     * An empty selection always disables the button. A non-empty one enables it only on the change
     * from disabled. For example, the first pick sends true and the second sends nothing.
     */
    private fun updatePrimaryRightButton() {
        if (selectedMemberPresence.isEmpty()) {
            titleComponent.model.togglePrimaryRightEnabled(false)
            primaryRightEnabled = false
        } else if (!primaryRightEnabled) {
            titleComponent.model.togglePrimaryRightEnabled(true)
            primaryRightEnabled = true
        }
    }

    /**
     * Empty is checked before full, so the title is "start chat", then "group full", and otherwise
     * a count joined with "selected". For example, 3 picks out of a larger limit give the template
     * filled with "3".
     */
    private fun updateTitle() {
        titleComponent.model.setTitle(when {
            selectedMemberPresence.isEmpty() -> resolveString(R.string.start_chat)
            selectedMemberPresence.isFull() -> resolveString(R.string.group_full)
            else -> resolveString(
                    R.string.space_conjunction_template,
                    selectedMemberPresence.count.toString(),
                    resolveString(R.string.selected)
            )
        })
        titleComponent.model.markDirty()
    }

    /**
     * The adapter is re-notified and re-attached on every resume, so rows are rebound on return to
     * this screen.
     */
    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
        recyclerComponent.model.setAdapter(adapter)
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(
            R.color.grey_1,
            R.color.semantic_placeholder
        ))

        // A passed-in list beats the space id. create stores that key only when its list is
        // non-empty, so an empty list falls back to loading the space given by "space_id".
        chatStartMembers = if (hasArgumentSafe("partial_conversation_members")) {
            ChatSelectableMembers.createFromList(
                getArgumentSafe("partial_conversation_members", ArrayList<PersonThinData>())
            )
        } else {
            ChatSelectableMembers.create(getArgumentSafe("space_id", Network.current().id))
        }
        chatStartMembers.excludeCurrentUser(true)

        adapter = LegacyComponentAdapter.create(
                this@ConversationMemberFragment,
                chatStartMembers,
                requireContext()
        ).apply {
            // Registers chatStartMembers with this adapter through the fragment, which is how the
            // list's changes reach the adapter.
            this@ConversationMemberFragment.addObservable(chatStartMembers, this)
            registerComponentBinder(
                object : ComponentBinder<ChatSelectableMemberModel> {
                    // Accepts every ChatSelectableMemberModel, so all rows use this binder.
                    override fun canBind(data: ChatSelectableMemberModel) = true

                    override fun createComponent(): BaseComponent<*, *> =
                        SelectableMemberListItemComponent(ChatSelectableMemberModel())

                    override fun toString(): String = "Members List Item"

                    override fun populateComponent(
                        component: BaseComponent<*, *>,
                        data: ChatSelectableMemberModel,
                    ) {
                        // Rows are built from a blank model and then filled with copy(data). The
                        // click handler is set again on each bind, so it always refers to the
                        // row's current member.
                        val itemComponent = component as SelectableMemberListItemComponent
                        itemComponent.model.copy(data)
                        with(itemComponent.model) {
                            // Members with whom private chat is not enabled are shown disabled.
                            if (!User.current().isPrivateChatEnabled(itemComponent.model.memberData))
                                markDisabled()
                            setMultiSelectEnabled(
                                when (mode) {
                                    ConversationMemberListMode.PROFILE_VIEWER,
                                    ConversationMemberListMode.SINGLE_SELECT -> false
                                    ConversationMemberListMode.MULTI_SELECT -> true
                                    else -> {
                                        // An out-of-range mode is logged and shown without
                                        // multi-select.
                                        Timber.e("Unknown mode: $mode")
                                        false
                                    }
                                }
                            )
                            setOnClickHandler {
                                handleSelectAction(memberData)
                            }
                            markDirty()
                        }
                    }
                }

            )
            // After each fetch, if the group is already full, newly loaded unselected rows are
            // disabled again and the Next button's state is refreshed.
            setPostFetchEventHandlers(
                { if (selectedMemberPresence.isFull()) chatStartMembers.disableAllUnselected() },
                { updatePrimaryRightButton() },
            )
        }

        val title = titleComponent.model
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> {
                // A missing "member_count" gives 0, so the title reads as zero members and an
                // error is logged.
                val numberOfMembers = getArgumentSafe<Int>("member_count", 0)
                title.setTitle(
                        resolveString(
                                R.string.space_conjunction_template,
                                numberOfMembers.toString(),
                                resolveString(R.string.members)
                        )
                )

                if(numberOfMembers == 0) Timber.e("Member count should not be 0")

                title.toggleBottomDivider(
                    false
                )
                title.setColorStyle(TitleColorStyle.DEFAULT_DARK)
                title.setCornerStyle(0)
                title.setPrimaryLeftAsBack()
            }

            else -> {
                // Both selection modes get "start chat" and a Next button.
                title.setTitle(R.string.start_chat)

                title.toggleBottomDivider(
                    false
                )
                title.setColorStyle(TitleColorStyle.DEFAULT_DARK)
                title.setCornerStyle(0)
                // Next converts each selected avatar's person into a Person for the detail screen.
                // It is only reachable when the selection is non-empty, because
                // updatePrimaryRightButton disables it otherwise.
                title.setPrimaryRightButton(R.string.next) {
                    if (isNewComposeChatEnabled) {
                        PairConversationDetailFragment.launchForMembers(selectedMemberPresence.map { Person.create(it.person) })
                    } else {
                        LegacyPairConversationDetailFragment.launchForMembers(selectedMemberPresence.map { Person.create(it.person) })
                    }
                }
            }
        }
        title.setColorStyle(TitleColorStyle.DEFAULT_DARK)
        titleComponent.attachToFragment(this)
        // Sets the button's first state. With nothing selected yet, Next starts disabled.
        updatePrimaryRightButton()

        searchBarComponent.model.apply {
            setShowBackArrow(true)
            // Starts with the term passed to create. Each new term typed is pushed into
            // chatStartMembers, which filters the list.
            setSearchTerm(getArgumentSafe("search_term", String.empty()))
            setSearchHint(R.string.search)
            setOnBackArrowClickListener { navigator.goBack() }
            setOnNewSearchTermListener {
                chatStartMembers.setSearchTerm(searchTerm)
            }
        }

        // Profile viewing has no search bar. Header components appear in the order they are added
        // below.
        if (mode != ConversationMemberListMode.PROFILE_VIEWER)
            addHeaderComponent(searchBarComponent)

        avatarBarComponent.model.apply {
            showFullName = true
            dataSource = selectedMemberPresence
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
            // Clicking an avatar removes that person through the same path as tapping their row
            // again.
            onAvatarClickListener = MNBiConsumer { _, avatar -> deselectMember(avatar.person) }
        }

        addHeaderComponent(avatarBarComponent)

        val separator = DividerComponent.separator(
            ifDarkLight(
                MNColor.grey_3,
                MNColor.semantic_placeholder
            ), true
        )
        addHeaderComponent(separator)

        // The list fills the body, has no swipe-to-refresh, and shows a "no results" text pinned
        // to the top when empty.
        recyclerComponent.model.apply {
            setLayoutManager(LinearLayoutManager(this@ConversationMemberFragment.context))
            setAdapter(this@ConversationMemberFragment.adapter)
            setMatchParentHeight()
            setSwipeToRefreshEnabled(false)
            alignEmptyStateComponentToParentTop()
            val emptyStateComponent = TextComponent
                .create(
                        R.string.no_results,
                        TextStyle.TEXT_STYLE_3_WHITE_REGULAR
                )
            emptyStateComponent.withTopMarginRes(R.dimen.pixel_16dp)
            emptyStateComponent.setHorizontalAlignment(1)
            setEmptyStateComponent(emptyStateComponent)
        }
        addBodyComponent(recyclerComponent)
    }

    /**
     * Restricts mode ints to the three constants for lint only; they are not kept at runtime.
     */
    @IntDef(
            value = [
                ConversationMemberListMode.PROFILE_VIEWER,
                ConversationMemberListMode.SINGLE_SELECT,
                ConversationMemberListMode.MULTI_SELECT
            ]
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConversationMemberListMode {
        companion object {
            const val PROFILE_VIEWER = 0
            const val SINGLE_SELECT = 1
            const val MULTI_SELECT = 2
        }
    }

    companion object {
        /**
         * JvmOverloads gives Java callers every prefix of these defaults. Each value is written
         * with putSerializable into the existing arguments bundle, or into a new one. The partial
         * member list is copied into an ArrayList and stored only when it is non-empty.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            searchTerm: String = String.empty(),
            spaceId: Long = Network.current().id,
            @ConversationMemberListMode mode: Int = ConversationMemberListMode.PROFILE_VIEWER,
            partialConversationMembers: List<PersonThinData> = ArrayList(),
            memberCount: Int = 0,
            conversationId: Long = 0L,
            initialTab: Int = 0
        ): ConversationMemberFragment =
                ConversationMemberFragment().apply {
                    setSkipOnBack(true)
                    val bundle = arguments ?: Bundle()
                    val args = LinkedHashMap<String, Any>().apply {
                        put("search_term", searchTerm)
                        put("mode", mode)
                        put("space_id", spaceId)
                        put("member_count", memberCount)
                        put("conversation_id", conversationId)
                        put("initial_tab", initialTab)
                        if (partialConversationMembers.isNotEmpty()) put(
                            "partial_conversation_members",
                            ArrayList(partialConversationMembers)
                        )
                    }
                    for ((key, value) in args) {
                        // The Strings, Ints, Longs and the ArrayList put above are all
                        // Serializable, so this cast holds for each of them.
                        bundle.putSerializable(key, value as Serializable)
                    }
                    arguments = bundle
                }
    }

}
