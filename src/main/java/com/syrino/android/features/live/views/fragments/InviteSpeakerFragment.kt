package com.syrino.android.features.live.views.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import app.async.DispatchingConsumer
import app.handlers.SwitchAction
import app.livebroadcast.InviteSpeakerAction
import app.ui.actions.UiAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveSelectableAttendees
import com.syrino.android.features.live.data.LiveSpeakerSelection
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The host picks viewers of the live stream to invite on stage: a searchable list of the viewers
 * (picked rows checked), the picked ones in an avatar bar (a tap drops one), and "Invite" in the
 * title, which sends the invites ([InviteSpeakerAction]) and closes the screen. No more can be
 * picked than the live space has invites left.
 */
class InviteSpeakerFragment : FullComponentFragment(), DisableSpaceContext {

    /** The broadcast the invites go to (argument "live_broadcast"). */
    val liveBroadcastLazy: Lazy<LiveBroadcast> = lazy {
        getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty())
    }
    private val liveBroadcast: LiveBroadcast by liveBroadcastLazy

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    private val attendees: LiveSelectableAttendees by lazy { LiveSelectableAttendees(liveBroadcast.liveSpace) }
    private val selection: LiveSpeakerSelection by lazy { LiveSpeakerSelection(liveBroadcast.liveSpace.data.remainingInvites) }

    /** The list's adapter, once the components are set up. */
    var adapter: LegacyComponentAdapter? = null
        private set

    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    /** The viewers that can be picked. */
    fun attendeeList(): LiveSelectableAttendees = attendees

    /** What the search bar's term narrows (the viewers). */
    fun searchModel(): LiveSelectableAttendees = attendees

    /** The picked attendees. */
    fun memberSelector(): LiveSpeakerSelection = selection

    /** The picked attendees (the invites about to be sent). */
    fun memberListModel(): LiveSpeakerSelection = selection

    /** A viewer's row was picked: [avatar] joins the selection. */
    fun handleSelectAction(avatar: LiveAttendeeAvatar) {
        selection.add(avatar)
        // Once every invite left is taken, nobody else can be picked.
        if (selection.isFull()) attendees.disableAllUnselected()
        searchBarComponent.clearIfFocused()
        onSelectionChanged()
    }

    /** A viewer's row was unpicked. */
    fun handleDeselectAction(attendeeId: Long) {
        selection.remove(attendeeId)
        attendees.enableAll()
        onSelectionChanged()
    }

    /** The avatar of the member [id] was tapped in the avatar bar: it leaves the selection. */
    fun toggleSelectedSpeaker(id: Long) {
        attendees.deselect(id)
        handleDeselectAction(id)
    }

    private fun onSelectionChanged() {
        avatarBarComponent.model.apply { if (selection.isEmpty()) gone() else show() }.markDirty()
        val title = titleComponent.model
        title.setTitle(
            if (selection.isEmpty()) resolveString(R.string.invite_speakers)
            else resolveString(R.string.invite_speakers_selected_template, selection.size)
        )
        title.togglePrimaryRightEnabled(!selection.isEmpty())
        title.markDirty()
    }

    override fun onSetupComponents() {
        titleComponent.model.apply {
            setTitle(R.string.invite_speakers)
            toggleBottomDivider(false)
            setSecondaryRightAsSearch(MNConsumer<Any?> {
                searchBarComponent.model.showWithFocus()
                toggleSecondaryRightGone().markDirty()
            })
            // The invite button goes busy, sends the invites and closes the screen on success.
            setPrimaryRightButton(R.string.invite, InviteSpeakerAction(this@InviteSpeakerFragment, 0))
            togglePrimaryRightEnabled(false)
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.apply {
            setShowBackArrow(true)
            setShowBackArrowWhileEmpty(true)
            setSearchHint(R.string.search)
            setOnBackArrowClickListener(UiAction(this@InviteSpeakerFragment, 9))
            setOnNewSearchTermListener(SwitchAction(this@InviteSpeakerFragment, this, 27))
            gone()
        }
        addHeaderComponent(searchBarComponent)

        avatarBarComponent.model.apply {
            showFullName = true
            dataSource = selection
            avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            onAvatarClickListener = MNBiConsumer { model, avatar ->
                app.dispatch3.CallbackDispatcher(this@InviteSpeakerFragment, 16).accept(model, avatar)
            }
            gone()
        }
        addHeaderComponent(avatarBarComponent)

        val listAdapter = LegacyComponentAdapter.create(this, attendees, requireContext())
        listAdapter.registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel> {
            override fun canBind(data: LiveSelectableAttendeeModel) = true

            override fun createComponent(): BaseComponent<*, *> = SelectableMemberListItemComponent(ChatSelectableMemberModel().apply { contrastStyle = ContrastStyle.LIGHT })

            override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendeeModel) {
                (component as SelectableMemberListItemComponent).model.apply {
                    memberData = data.memberData
                    isSelected = data.isSelected
                    markEnabled(data.isEnabled)
                    setMultiSelectEnabled(true)
                    // The row toggles the attendee in and out of the selection.
                    setOnClickHandler(MNConsumer {
                        DispatchingConsumer(9, data, this@InviteSpeakerFragment, data, listAdapter).accept(data)
                    })
                    markDirty()
                }
            }
        })
        // After each page, rows already picked are checked again (and the rest disabled when full).
        listAdapter.setPostFetchEventHandlers(InviteSpeakerAction(this, 1), null)
        adapter = listAdapter

        attendees.onSearchTermChanged = MNAction {
            recyclerComponent.toggleRecyclerRefreshing(true)
            listAdapter.forceRefresh()
        }

        recyclerComponent.model.apply {
            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(listAdapter)
            setMatchParentHeight()
            setSwipeToRefreshEnabled(false)
            alignEmptyStateComponentToParentTop()
            setEmptyStateComponent(
                TextComponent.create(R.string.no_viewers_to_invite, TextStyle.TEXT_STYLE_5_GREY_3_REGULAR, null, 1)
                    .withTopMarginRes(R.dimen.pixel_16dp)
            )
        }
        addBodyComponent(recyclerComponent)
    }

    companion object {
        /** The invite screen of [liveSpace], which the current member hosts. */
        @JvmStatic
        fun create(liveSpace: LiveSpace): InviteSpeakerFragment =
            InviteSpeakerFragment().withArgs(
                "live_broadcast" to LiveBroadcast.forLiveSpace(liveSpace, null, LiveBroadcastRole.HOST)
            )
    }
}
