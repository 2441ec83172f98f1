package com.syrino.android.features.live.views.fragments

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CallbackDispatcher
import app.callbacks.SwitchConsumer
import app.livebroadcast.ParticipantAction
import app.livebroadcast.collectParticipantPresence
import app.ui.actions.UiAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.adapters.LiveParticipantAdapter
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/**
 * The people in a live stream: speakers, then viewers, searchable, loaded page by page and kept
 * up to date by the live-space presence events. A tap on a participant opens their menu
 * ([showParticipantMoreMenuDialog]); the host also gets "Invite speakers".
 */
class LiveSpaceParticipantsFragment : FullComponentFragment(), DisableSpaceContext {

    /** The broadcast whose participants are listed (argument "live_broadcast"). */
    val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty()) }

    /** The live space of the broadcast. */
    val liveSpace: LiveSpaceImpl get() = liveBroadcast.liveSpace

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /** The list's adapter, once the components are set up. */
    var adapter: LiveParticipantAdapter? = null
        private set

    /** The live space whose presence is listed. */
    fun getSpace(): LiveSpaceImpl = liveSpace

    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    /**
     * The menu of [avatar]: for the host, invite, resend or withdraw the invite, or remove them as
     * speaker (by their role); for the member themself, exit speaking or decline the invite; the
     * profile of anyone else.
     */
    fun showParticipantMoreMenuDialog(avatar: LiveAttendeeAvatar) {
        val isSelf = avatar.id == User.current().id
        val builder = SmallDialogBuilder().withTitle(avatar.fullName)
        if (liveBroadcast.isCreator && !isSelf) {
            when (avatar.role) {
                LiveBroadcastRole.INVITEE -> {
                    builder.addAction(ActionWithTitle(R.string.resend_invite, ParticipantAction(this, avatar, 6)))
                    builder.addAction(ActionWithTitle(R.string.withdraw_invite, ParticipantAction(this, avatar, 5)))
                }
                LiveBroadcastRole.SPEAKER -> builder.addAction(ActionWithTitle(R.string.remove_as_speaker, ParticipantAction(this, avatar, 7)))
                LiveBroadcastRole.VIEWER -> builder.addAction(ActionWithTitle(R.string.invite_as_speaker, ParticipantAction(this, avatar, 8)))
                LiveBroadcastRole.HOST -> Unit
            }
        }
        if (isSelf && !liveBroadcast.isCreator) {
            when (avatar.role) {
                LiveBroadcastRole.SPEAKER -> builder.addAction(ActionWithTitle(R.string.exit_speaking, ParticipantAction(this, avatar, 10)))
                LiveBroadcastRole.INVITEE -> builder.addAction(ActionWithTitle(R.string.decline_invite, ParticipantAction(this, avatar, 9)))
                else -> Unit
            }
        }
        if (!isSelf) builder.addAction(ActionWithTitle(R.string.view_profile, UiAction(avatar, 10)))
        builder.show()
    }

    override fun onSetupComponents() {
        val presence = liveSpace.participantPresence

        titleComponent.model.apply {
            setTitle(MNString.fromStringRes(R.string.participants_count_template, liveSpace.memberCount))
            toggleBottomDivider(false)
            // The search icon shows the search bar and hides itself.
            setSecondaryRightAsSearch(SwitchConsumer(this@LiveSpaceParticipantsFragment, this, 24))
        }
        titleComponent.attachToFragment(this)
        // The counts, and whether anyone watches ("Invite speakers" checks it), are read again from the server.
        liveSpace.refresh(this, {
            titleComponent.model.setTitle(MNString.fromStringRes(R.string.participants_count_template, liveSpace.memberCount)).markDirty()
        }, MNConsumer { })

        searchBarComponent.model.apply {
            setShowBackArrow(true)
            setShowBackArrowWhileEmpty(true)
            setSearchHint(R.string.search)
            setSearchTerm(presence.searchTerm)
            // The back arrow hides the bar again and brings back the search icon.
            setOnBackArrowClickListener(UiAction(this@LiveSpaceParticipantsFragment, 11))
            // A new term empties the list, which then loads again for that term.
            setOnNewSearchTermListener { presence.searchTerm = searchTerm }
            if (!hasSearchTerm) gone()
        }
        addHeaderComponent(searchBarComponent)

        val listAdapter = LiveParticipantAdapter(presence, this, MNConsumer { avatar ->
            ParticipantAction(this, avatar, MORE_MENU).run()
        })
        adapter = listAdapter
        recyclerComponent.model.apply {
            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(listAdapter)
            setMatchParentHeight()
            setSwipeToRefreshEnabled(false)
        }
        addBodyComponent(recyclerComponent)

        if (liveBroadcast.isCreator) {
            LegacyButtonComponent(LegacyButtonModel().apply {
                setThemeContext(liveBroadcast.parentSpace.theme)
                setTitle(R.string.invite_speakers)
                // Checks for viewers and invites left before the invite screen opens.
                setOnClickHandler { CallbackDispatcher(this@LiveSpaceParticipantsFragment, 12).accept(it) }
            }).apply {
                setStyle(ButtonStyle.LIVE_BUTTON)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withBottomMarginRes(R.dimen.pixel_16dp)
                addFooterComponent(this)
            }
        }

        // Presence events (joins, leaves, role changes, a new search term) update the rows.
        lifecycleScope.launch {
            MBApplication.eventBus.subscribe().collect { event ->
                if (event is Event) collectParticipantPresence(event)
            }
        }
    }

    companion object {
        /** Any id outside 0–10 makes [ParticipantAction] open the participant's menu. */
        private const val MORE_MENU = 11

        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): LiveSpaceParticipantsFragment =
            LiveSpaceParticipantsFragment().withArgs("live_broadcast" to liveBroadcast)
    }
}
