package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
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
import timber.log.Timber

/**
 * Profile view for any member. Follow and chat buttons are shown only for other members.
 */
class LegacyProfileFragment : BaseProfileFragment<LegacyProfileFragment>()
{
    private lateinit var person : Person
    private var followButton: LegacyButtonComponent? = null
    private var actionButton: LegacyButtonComponent? = null
    private val actionContainer = ContainerComponent(ContainerModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Check if private chat flag changed in a member modal
        TogglePrivateChatHandler().subscribeToEvent(
            this,
            consumer = {
                if (it.getSender() == person.id) {
                    // Updates the local chat flag and redraws the buttons to match.
                    person.togglePrivateChat()
                    populateActionButtons()
                }
            }
        )

        clearMainContainer()
        addSpinnerPlaceholder()

        // Defaults to -1 when no user_id argument is given.
        val userId = getArgumentSafe("user_id", -1L)
        val process: (Person) -> Unit = { loadedPerson ->
            this.person = loadedPerson
            removeSpinnerPlaceholder()
            addMainContainerComponent(actionContainer)
            populateActionButtons()
            renderAndPopulate()
        }

        when {
            // The current user's own profile is refreshed. Any other member is fetched by id.
            User.current().id == userId -> User.current().refresh(
                this,
                { process(it) },
                { Timber.d("User with ID $userId failed to load") }
            )
            else -> NetworkPresenter.getMember(
                this,
                userId,
                { process(it) },
                { Timber.d("User with ID $userId failed to load") }
            )
        }
    }

    // region ACTIONS

    private fun populateActionButtons()
    {
        // No follow or chat buttons on your own profile.
        if (person.isCurrentUser) {
            return
        }

        // Called again after a chat toggle, so the old buttons are removed first.
        actionContainer.clearChildren()

        val secondaryStyle = ButtonStyle.OUTLINE_WHITE
        var followStyle = secondaryStyle
        var buttonTextResId = R.string.follow

        User.current().apply {
            // Already followed shows "following" with the filled style. Otherwise it shows
            // "follow" with the outline style.
            if (hasFollowedMember(person.id)) {
                buttonTextResId = R.string.following
                followStyle = ButtonStyle.FILL_WHITE_NETWORK
            }
        }

        // Follow and chat share a split row when chat is allowed. Otherwise only a follow button
        // is shown.
        if (person.canChatWithCurrentUser()) {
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
                    // This overrides the style passed to create, so a follow button not yet
                    // followed ends up outlined.
                    setStyle(followStyle)
                    followButton = this
                    actionContainer.addChild(this)
                }
        }
    }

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
