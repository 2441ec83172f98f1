/*
 * Shows one member's profile. Setup subscribes to private-chat toggle events, shows a spinner, and
 * loads the member named by the "user_id" argument. The current user is loaded through
 * User.refresh and anyone else through NetworkPresenter.getMember. Both paths feed one process
 * lambda, which stores the Person, adds the action container, builds the follow/chat buttons,
 * renders, and hands the Person to ProfileActionConsumer2 3. The remaining methods are click
 * handlers that open dialogs, member lists or the profile editor at a scroll target. Most of them
 * read person, which is only set after a successful load.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber

class LegacyProfileFragment : BaseProfileFragment<LegacyProfileFragment>()
{
    /**
     * Assigned only in the load callback; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var person : Person
    /**
     * Points at the follow button built by the latest populateActionButtons call.
     */
    var followButton: LegacyButtonComponent? = null
    var actionButton: LegacyButtonComponent? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Check if private chat flag changed in a member modal
        TogglePrivateChatHandler().subscribeToEvent(
            this,
            consumer = {
                if (it.getSender() == person.id) {
                    // Only events whose sender is this member flip the local private-chat flag,
                    // followed by a rebuild of the buttons.
                    person.togglePrivateChat()
                    populateActionButtons()
                }
            }
        )

        clearMainContainer()
        addSpinnerPlaceholder()

        // A missing argument gives -1, which is then fetched through getMember unless the current
        // user's id equals it.
        val userId = getArgumentSafe("user_id", -1L)
        // The person is stored before the buttons are built, because populateActionButtons reads
        // it.
        val process: (Person) -> Unit = { loadedPerson ->
            this.person = loadedPerson
            removeSpinnerPlaceholder()
            addMainContainerComponent(actionContainer)
            populateActionButtons()
            renderAndPopulate()
            ProfileActionConsumer2(this, 3).accept(loadedPerson)
        }

        when {
            // For your own profile, User.current() is converted inside the success callback, so
            // the refreshed data is used.
            User.current().id == userId -> User.current().refresh(
                this,
                MNAction { process(User.current().toPerson()) },
                { Timber.d("User with ID $userId failed to load"); onProfileLoadFailed(it) }
            )
            else -> NetworkPresenter.getMember(
                this,
                userId,
                { process(Person.create(it)) },
                { Timber.d("User with ID $userId failed to load"); onProfileLoadFailed(it) }
            )
        }
    }

    /**
     * The spinner is removed and an error dialog shown; person stays unassigned, so the action
     * handlers must not run.
     */
    private fun onProfileLoadFailed(error: CommandError)
    {
        removeSpinnerPlaceholder()
        DialogUtil.showError(error)
    }

    // region ACTIONS

    fun populateActionButtons()
    {
        // No follow or chat buttons on your own profile; its title's right icon opens Settings
        // (ConversationCallbacks 17) in front of it.
        if (person.isCurrentUser) {
            // The early return skips clearing and filling actionContainer on your own profile.
            setTitlePrimaryRightIcon(R.drawable.settings_24) {
                com.syrino.android.features.chat.fragments.ConversationCallbacks<Any?>(17).accept(it)
            }
            return
        }

        // Cleared first so a rebuild after a chat toggle does not stack a second set of buttons.
        actionContainer.clearChildren()

        // The defaults are outline style with "follow". A followed member switches to "following"
        // with the network fill style; for example, an unfollowed member gets an outline "follow"
        // button.
        val secondaryStyle = ButtonStyle.OUTLINE_WHITE
        var followStyle = secondaryStyle
        var buttonTextResId = R.string.follow

        User.current().apply {
            if (hasFollowedMember(person.id)) {
                buttonTextResId = R.string.following
                followStyle = ButtonStyle.FILL_WHITE_NETWORK
            }
        }

        // If chat is allowed, follow and chat sit side by side, each with a 5dp inner margin,
        // giving a 10dp gap. Otherwise a single follow button is shown.
        if (person.canChatWithCurrentUser()) {
            // The follow click calls toggleFollow; this method does not rebuild the buttons
            // afterwards.
            val followCallback = { User.current().toggleFollow(this, person) }
            val privateChatCallback = { person.showPrivateChat(this) }

            val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .withTopMarginRes(R.dimen.pixel_20dp)
            val followButtonComponent = LegacyButtonComponent
                .create(buttonTextResId, followStyle)
                .setOnClickListener { followCallback() }
                .withRightMarginRes(R.dimen.pixel_5dp)
            val chatButtonComponent = LegacyButtonComponent
                .create(R.string.chat, secondaryStyle)
                .setOnClickListener { privateChatCallback() }
                .withLeftMarginRes(R.dimen.pixel_5dp)
            splitContainer.setLeftComponent(followButtonComponent).setRightComponent(chatButtonComponent)
            followButton = followButtonComponent
            actionContainer.addChild(splitContainer)
        } else {
            val followCallback = { User.current().toggleFollow(this, person) }

            LegacyButtonComponent
                .create(buttonTextResId, ButtonStyle.FILL_WHITE_NETWORK)
                .apply {
                    setOnClickListener { followCallback() }
                    withTopMarginRes(R.dimen.pixel_20dp)
                    // setStyle replaces the fill style passed to create, so the single button
                    // follows the follow state like the split one does.
                    setStyle(followStyle)
                    followButton = this
                    actionContainer.addChild(this)
                }
        }
    }

    // Click handlers that ProfileScreenAction wires to the profile's components.

    /** Opens the follow / chat / activity options for this member. */
    fun moreActionsClicked() = DialogUtil.showMemberMoreOptions(person, Network.current().id, ProfileDataHandler(this, 9))

    /** Shows the avatar full width. */
    fun avatarClicked() = FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(ImgUtil.generateCircleImagePath(person.avatarUrl, Config.getScreenWidthDeprecated())))

    /**
     * Opens the editor with no scroll target.
     */
    fun editProfileClicked() = launchProfileEdit(ProfileEditScrollTarget.None)

    fun addBioClicked() = ProfileActionRunner2(this, 2).run()

    fun addAboutMeClicked() = ProfileActionRunner2(this, 0).run()

    fun viewEventsClicked() = ProfileActionRunner2(this, 1).run()

    /** Opens the member's badge list. */
    fun viewMoreBadgesRequested() {
        // The badge list navigation runs in a coroutine on lifecycleScope and receives that
        // coroutine's scope.
        lifecycleScope.launch { NavigateToBadgeListLambda(person).invoke(this) }
    }

    /** Own profile: back to it; another member: their feed. */
    fun viewActivityClicked() = if (person.isCurrentUser) FragmentNavigator.popToProfileFragment() else MemberFeedFragment.create(person.toPersonThin()).show()

    /** The ambassador badge invites people to the network (when the member may invite). */
    fun viewAmbassadorBadgeClicked() = ProfileCallbackConsumer(13).accept(null)

    /** A set segment shows its members; none set opens the editor at the segment. */
    fun viewSiloClicked() {
        if (person.hasCustomizedSegment()) lifecycleScope.launch { showSegmentDetails(this@LegacyProfileFragment) }
        else launchProfileEdit(ProfileEditScrollTarget.Segment)
    }

    /**
     * A guessed location opens the editor at the Location section; any other location opens it at
     * the LocationPicker target.
     */
    fun viewLocationClicked() = launchProfileEdit(
        if (person.isLocationGuessed) ProfileEditScrollTarget.Location else ProfileEditScrollTarget.LocationPicker
    )

    /**
     * The followers and following lists are built for this member's id with the titles and list
     * types shown here.
     */
    fun followerCountClicked() = FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(person.id, resolveString(R.string.followers), GeneralMembersListFragment.ListType.FOLLOWING))

    fun followingCountClicked() = FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(person.id, resolveString(R.string.following), GeneralMembersListFragment.ListType.FOLLOWED))

    /** Keeps the followers count button, which follow changes update. */
    fun showOverflowOptions(followers: LegacyButtonComponent, following: LegacyButtonComponent) = LinkEditBiConsumer(this, 0).accept(followers, following)

    fun onReferredMember(referredBy: PersonThinData) = LegacyProfileActionHandler(this, 2).invoke(referredBy)

    fun onSelectSolmeBexGroup(badge: BadgeModel) = ProfileActionConsumer2(this, 2).accept(badge)

    /** Loads what this member shares with the current user into [text], then shows [card] and hides the button. */
    fun loadSimilarities(button: ButtonModel, text: TextComponent, card: ContainerComponent) {
        // The button is marked busy for the request. On success it is hidden, the text is filled
        // and the card shown, each model marked dirty. On failure the button becomes idle again,
        // an error dialog is shown and the card stays as it was.
        button.markBusy()
        person.fetchSimilarities(this, MNConsumer { similarities ->
            button.markIdle().gone()
            text.getModel<TextModel>().setText(similarities).markDirty()
            card.getModel<ContainerModel>().show().markDirty()
        }, MNConsumer { error ->
            button.markIdle()
            DialogUtil.showError(error)
        })
    }

    /**
     * Both the instance call and the companion open ProfileEditFragment, so callers without a
     * fragment instance can use the companion directly.
     */
    fun launchProfileEdit(target: ProfileEditScrollTarget) = Companion.launchProfileEdit(target)

    // endregion

    companion object
    {
        fun launchProfileEdit(target: ProfileEditScrollTarget)
        {
            Timber.d("Launching Profile Edit UI...")

            FragmentNavigator.showFragment(ProfileEditFragment.create(target))
        }
    }
}
