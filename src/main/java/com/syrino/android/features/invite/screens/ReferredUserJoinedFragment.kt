/*
 * Shows a popup celebrating that a referred member joined, built from the MemberData passed to
 * create. Two lazy flags shape the screen. isCardLayout comes from whether the current user is an
 * ambassador; it switches padding and margins and decides whether a reward-status card with a
 * next-level message is shown. showInviteSection comes from the network's member-management
 * approval and decides whether the invite part with the referral link field appears at all.
 * onCreate logs a view event and requests the referral link, which setupClipboard writes into the
 * field when it arrives. onDetach clears the user's new-level-reached flag.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.startRainParty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.io.Serializable

/**
 * A [ReferredUserJoinedFragment] is in charge of displaying a popup indicating
 * that a referred user has joined and responding to button events.
 */
class ReferredUserJoinedFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Assigned in onSetupComponents because its label depends on memberData; touching it before
     * then throws.
     */
    private lateinit var actionButtonComponent: LegacyButtonComponent

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val messageComponent = TextComponent(TextModel())
    private val avatarStackComponent = StackedAvatarComponent(StackedAvatarModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private val dividerComponent = DividerComponent.separator(
        ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
        false
    )
    private val levelMessageComponent = TextComponent(TextModel())
    private val copyLinkComponent = TextComponent(TextModel())
    private val clipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val contentContainer = ContainerComponent.create()
    private val cardContainer: ContainerComponent = ContainerComponent.createWhiteCard()
    private val statusContainer = ContainerComponent.createWhiteCard()
    /**
     * A missing argument, or one that is not MemberData, makes this cast throw on first access.
     * That first access is in onSetupComponents.
     */
    private val memberData by lazy { requireArguments().getSerializable(USER) as MemberData }
    /**
     * Read once; when false, nothing below the content container is added.
     */
    private val showInviteSection by lazy { Network.current().isMemberManagementApproved }
    /**
     * Read once and cached, so every layout decision in onSetupComponents sees the same value.
     */
    private val isCardLayout by lazy { User.current().isAmbassador }

    companion object {
        private const val USER = "user"

        /**
         * The constructor takes no member, so this is the only way to get the member into the
         * arguments.
         */
        fun create(newUser: MemberData): ReferredUserJoinedFragment {
            val fragment = ReferredUserJoinedFragment()
            val arguments = fragment.arguments ?: Bundle()
            // The member is stored with putSerializable under USER, the key that memberData reads
            // back.
            mapOf(USER to newUser).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LegacyAnalytics.sendEvent(
            "viewed invite accepted modal", "view", "modal", "viewed_invite_accepted_modal", Network.current().id
        )
        // The first callback passes the link to setupClipboard. The second does nothing, so on
        // failure the field keeps whatever text it had.
        NetworkPresenter.getReferralLink(this, Network.current().id, { setupClipboard(it) }, { })
    }

    override fun onDetach() {
        // Runs on every detach, whatever action closed the popup, and before the superclass
        // detach.
        User.current().clearAmbassadorNewLevelReached()
        super.onDetach()
    }

    override fun onSetupComponents() {
        // Body and footer get the same color, grey_8 or semantic_placeholder as chosen by
        // ifDarkLight.
        withBodyBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder).get(this))
        withFooterBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder).get(this))

        // Only the button label depends on private chat. The click handler set below opens the
        // profile in both cases.
        val primaryActionResId = if (User.current().isPrivateChatEnabled(memberData)) {
            R.string.say_hello
        } else {
            R.string.view_profile
        }

        actionButtonComponent = LegacyButtonComponent.create(
            MNString.fromStringRes(primaryActionResId),
            ButtonStyle.FILL_NETWORK_NO_MARGINS
        )

        titleComponent.model
            .setTitle(MNString.fromStringRes(R.string.user_joined_template, memberData.firstName))
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        titleComponent.attachToFragment(this)
        // The confetti view covers the screen as a full-size foreground and starts its effect
        // right away.
        val konfettiView = KonfettiView(requireContext())
        konfettiView.startRainParty()
        setCustomForeground(konfettiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // This padding and margin matter only in the card layout, since the card container is
        // added only there.
        if (isCardLayout) {
            cardContainer.withHorizontalPaddingRes(R.dimen.pixel_24dp)
            cardContainer.withVerticalPaddingRes(R.dimen.pixel_14dp)
            cardContainer.withBottomMarginRes(R.dimen.pixel_2dp)
        }

        // In the card layout the status container gets 19dp top padding and CARD style. Otherwise
        // it gets 16dp and style NONE, with the same side and bottom padding in both cases.
        val statusPadding = if (isCardLayout) R.dimen.pixel_19dp else R.dimen.pixel_16dp
        statusContainer.withHorizontalPaddingRes(R.dimen.pixel_16dp)
        statusContainer.withTopPaddingRes(statusPadding)
        statusContainer.withBottomPaddingRes(R.dimen.pixel_17dp)
        statusContainer.withBottomMarginRes(R.dimen.pixel_8dp)
        statusContainer.style = if (isCardLayout) ContainerComponent.Style.CARD else ContainerComponent.Style.NONE

        contentContainer.withHorizontalPaddingRes(R.dimen.pixel_36dp)
        // Without the card, the content starts lower, at 90dp instead of 40dp. Below, the avatar's
        // vertical margin also goes from 24dp to 48dp.
        contentContainer.withTopPaddingRes(if (isCardLayout) R.dimen.pixel_40dp else R.dimen.pixel_90dp)
        contentContainer.withBottomPaddingRes(R.dimen.pixel_40dp)

        messageComponent.model.text = MNString.fromStringRes(R.string.new_referral_joined_message_template, memberData.fullName)
        messageComponent.model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
        messageComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)

        // A single avatar, the joined member's, shown at HUGE size.
        avatarStackComponent.model.addAvatar(memberData.avatarUrl, StackedAvatarView.BorderStyle.NONE)
        avatarStackComponent.model.size = StackedAvatarView.Size.HUGE
        avatarStackComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        val avatarTopMargin = if (isCardLayout) R.dimen.pixel_24dp else R.dimen.pixel_48dp
        avatarStackComponent.withVerticalMarginRes(avatarTopMargin)

        actionButtonComponent.model.setOnClickHandler {
            navigator.goTo(ProfileFragment.createForUser(memberData.id))
        }

        copyLinkComponent.also {
            it.model.setText(R.string.copy_link_below_invite_more_people)
            it.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
            it.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        }

        clipboardFieldComponent.model.let {
            it.themeContext = Network.current()
            // Copying runs nothing further here. In LevelDetailFragment, by contrast, copying
            // closes the screen.
            it.onAfterCopied = { }
        }

        if (isCardLayout) {
            // The divider and the reward status share one 250dp width.
            val dividerWidth = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
            dividerComponent.model.width = dividerWidth
            rewardStatusComponent.model.size = dividerWidth
            // The handler is empty, so taps on the status run nothing here.
            rewardStatusComponent.model.setOnClickHandler { }
            levelMessageComponent.model.let {
                val nextLevel = User.current().nextAmbassadorLevel
                // With a next level, its minimumReferral both picks the plural form and fills the
                // number; in English, 1 selects the singular form. With no next level, the
                // max-level message is used.
                it.text = if (!nextLevel.isEmpty()) {
                    MNString.fromPluralStringRes(
                        R.plurals.ambassador_current_level_message_template,
                        nextLevel.minimumReferral,
                        nextLevel.name,
                        nextLevel.minimumReferral
                    )
                } else {
                    MNString.fromStringRes(R.string.ambassador_current_level_max_message)
                }

                it.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_REGULAR)
            }
            levelMessageComponent.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            levelMessageComponent.withTopMarginRes(R.dimen.pixel_17dp)
            levelMessageComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        // Message, avatar and button always go into the content container, whatever the flags.
        contentContainer.addChild(messageComponent)
        contentContainer.addChild(avatarStackComponent)
        contentContainer.addChild(actionButtonComponent)
        addBodyComponent(contentContainer)

        // In the card layout, the status, divider and level message go into a card. Otherwise the
        // copy-link prompt is shown and the field gets a background. Both branches then add the
        // clipboard field inside statusContainer.
        if (showInviteSection) {
            if (isCardLayout) {
                cardContainer.addChild(rewardStatusComponent)
                cardContainer.addChild(dividerComponent)
                cardContainer.addChild(levelMessageComponent)
                addBodyComponent(cardContainer)
            } else {
                // The field background is set only in this branch, and markDirty passes the change
                // to the component.
                clipboardFieldComponent.model.let {
                    it.setFieldBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                    it.markDirty()
                }
                addBodyComponent(copyLinkComponent)
            }

            statusContainer.addChild(clipboardFieldComponent)
            addBodyComponent(statusContainer)
        }
    }

    /**
     * This only writes the model, so it works whether the link arrives before or after
     * onSetupComponents.
     */
    private fun setupClipboard(referralLink: String) {
        clipboardFieldComponent.model.let {
            it.text = referralLink
            it.markDirty()
        }
    }

    // endregion

    override fun isSkipOnBack() = true
    /**
     * Ignores the value, so isSkipOnBack always stays true.
     */
    override fun setSkipOnBack(value: Boolean) {}
    override fun isPopupNavigation() = true
}
