/*
 * Builds the invite screen for one space: a card with the member's referral link, one card for
 * each invite route (contacts, email, mention post, SMS, system share), and a reward-status card
 * when the ambassador flag is on and the space is a network. onCreateView decides the ambassador
 * flag, sets a message without a link and starts the referral-link request before the base class
 * builds the view. onSetupComponents then styles each component, wires its click handler and adds
 * the cards to the body. The link and the invite message are shared mutable state: the link
 * callback rewrites both, and each handler reads the message only when tapped, so taps after the
 * link arrives include it.
 */
package com.syrino.android.features.invite.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotCurrentNetwork
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import kotlin.jvm.JvmStatic

class InviteFragment : FullComponentFragment(), DisableSpaceContext
{
    // Each route gets its own white card, so the cards are styled and added to the body one by
    // one.
    private val ambassadorCard = ContainerComponent.createWhiteCard()
    private val clipboardCard = ContainerComponent.createWhiteCard()
    private val contactsCard = ContainerComponent.createWhiteCard()
    private val emailCard = ContainerComponent.createWhiteCard()
    private val mentionCard = ContainerComponent.createWhiteCard()
    private val textCard = ContainerComponent.createWhiteCard()
    private val shareCard = ContainerComponent.createWhiteCard()

    private val title = TitleComponent(TitleModel.createFor(this))
    private val rewardStatus = RewardStatusComponent(RewardStatusModel())
    private val levelMessage = TextComponent(TextModel())
    private val referralLinkField = ClipboardFieldComponent(ClipboardFieldModel())
    private val contactsButton = NavigationButtonComponent.forInvite()
    private val emailButton = NavigationButtonComponent.forInvite()
    private val mentionButton = NavigationButtonComponent.forInvite()
    private val textButton = NavigationButtonComponent.forInvite()
    private val shareButton = NavigationButtonComponent.forInvite()
    private val requestsToJoinLink = TextComponent(TextModel())

    // One width shared by the divider and the reward-status component, so both line up in the
    // ambassador card.
    private val dividerWidth = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)

    private val divider: DividerComponent = DividerComponent.separator(
        ifDarkLight(MNColor.grey_7, MNColor.borderColor),
        false
    )

    // Starts empty and is rebuilt from referralLink; the click handlers read whatever value it
    // holds when tapped.
    private var inviteMessage = MNString.EMPTY
    // Stays blank until the referral-link request succeeds; buildInviteMessage treats a blank
    // value as "no link yet".
    private var referralLink = String.empty()
    // Set in onCreateView and read twice in onSetupComponents, so it must be decided before the
    // components are set up.
    private var ambassadorEnabled = false

    // Falls back to the current network only when the fragment has no argument bundle at all.
    val spaceId: Long by lazy { arguments?.getLong("space") ?: Network.current().id }
    // Resolved on first use; the space for spaceId must be an OwnableSpace, or the cast throws.
    private val space: OwnableSpace by lazy { Spaces.get(spaceId) as OwnableSpace }

    companion object
    {
        // The id is stored under "space", the same key spaceId reads with getLong.
        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment {
            val fragment = InviteFragment()
            // Adds to an existing argument bundle instead of replacing it, so other arguments
            // already set are kept.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("space", spaceId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Asynchronous: on success the link is stored, shown in the copy field and folded into the
        // message. On failure nothing changes, so the message keeps the generic template without a
        // link.
        NetworkPresenter.getReferralLink(this, spaceId, { link ->
            referralLink = link
            referralLinkField.model.apply { text = link }.markDirty()
            inviteMessage = buildInviteMessage(false)
        }, { })

        // At this point referralLink is normally still blank, so this gives the generic template
        // until the callback above replaces it.
        inviteMessage = buildInviteMessage(false)
        // The flag alone is not enough: the space must also be a Network, so a non-network space
        // never shows the ambassador card.
        ambassadorEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
            && Spaces.get(spaceId) is Network

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents()
    {
        withBodyBackgroundColor(ifDarkLight(MNColor.grey_7, MNColor.surfaceColor).get(this))

        title.apply {
            model
                .setColorStyle(ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT))
                .setTitle(R.string.ambassador_invite_members_to_join)
            attachToFragment(this@InviteFragment)
        }

        ambassadorCard.apply {
            withHorizontalPaddingRes(R.dimen.pixel_24dp)
            withVerticalPaddingRes(R.dimen.pixel_14dp)
            withBottomMarginRes(R.dimen.pixel_3dp)
        }

        clipboardCard.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withTopPaddingRes(R.dimen.pixel_19dp)
            withBottomPaddingRes(R.dimen.pixel_17dp)
            withBottomMarginRes(R.dimen.pixel_8dp)
        }

        // One 2dp gap is resolved once and applied under every route card.
        val spacing = resolveDimen(R.dimen.pixel_2dp)

        contactsCard.withBottomMargin(spacing)
        emailCard.withBottomMargin(spacing)
        mentionCard.withBottomMargin(spacing)
        textCard.withBottomMargin(spacing)
        shareCard.withBottomMargin(spacing)

        // Icon colour and badge fill are chosen once for dark or light mode and shared by all five
        // route badges.
        val grey4OrGreyAlpha = ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)

        val whiteAlpha15OrWhiteAlpha05 = ifDarkLight(MNColor.white_alpha15, MNColor.fillColor)

        // Everything in this block is built only for the ambassador card, which is added to the
        // body only under the same flag.
        if (ambassadorEnabled) {
            (divider.model as DividerModel).setWidth(dividerWidth)
            rewardStatus.model.apply {
                size = dividerWidth
                // The level reached and the next one's requirement; the referrals made come from the server.
                val user = User.current()
                // Finds the member's current level by id among the network's levels; if no level
                // matches, the name passed on is null.
                levelName = MNString.fromString(Network.current().ambassadorLevels.firstOrNull { it.id == user.guard.ambassadorLevelId }?.name)
                referralsRequired = user.nextAmbassadorLevel.referralsRequired
                user.fetchReferredMembers(this@InviteFragment, 1, 1, { data ->
                    referralCount = maxOf(data.totalCount, data.items.size)
                    markDirty()
                }, { })
                // Tapping the reward status opens the reward history for this same space.
                setOnClickHandler {
                    fragment().addFragment(RewardHistoryFragment.createForSpace(spaceId))
                }
            }

            levelMessage.apply {
                // The next level decides the text. If it exists, minimumReferral both picks the
                // plural form and fills the template with the level name, so a value of 3 shows
                // that level's name with 3. If there is no next level, the max-level message is
                // shown instead.
                model.text = User.current().nextAmbassadorLevel.run {
                    if (!this.isEmpty) {
                        MNString.fromPluralStringRes(
                            R.plurals.ambassador_current_level_message_template,
                            this.minimumReferral,
                            this.name,
                            this.minimumReferral
                        )
                    } else {
                        MNString.fromStringRes(R.string.ambassador_current_level_max_message)
                    }
                }

                model.setStyle(
                    titleFontStyle = TextStyle.TEXT_STYLE_5_GREY_3_REGULAR,
                    bodyFontStyle = TextStyle.TEXT_STYLE_5_REGULAR,
                    bodyColor = MNColor.textSecondaryColor,
                )
                setHorizontalAlignment(1)
                withTopMarginRes(R.dimen.pixel_17dp)
                withHorizontalMarginsRes(R.dimen.pixel_24dp)
            }
        }

        // The copy field takes its theme from the space; a notice is shown only when the copy
        // succeeds.
        referralLinkField.model.apply {
            themeContext = space
            setOnAfterCopied { successful ->
                if (successful) screen().showSnackBar(R.string.invite_popup_please_share_referral_link_title)
            }
        }

        contactsButton.model.apply {
            setTitle(R.string.ambassador_invite_from_contacts)
            setSubtitle(R.string.ambassador_invite_from_contacts_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.switch_24,
                grey4OrGreyAlpha,
                whiteAlpha15OrWhiteAlpha05
            )
            // inviteMessage is read at tap time, so the contacts screen gets the link if it has
            // already arrived.
            setOnClickHandler {
                fragment().addFragment(InviteByContactFragment.createForSpace(spaceId, inviteMessage))
            }
        }

        emailButton.model.apply {
            setTitle(R.string.ambassador_invite_email)
            setSubtitle(R.string.ambassador_invite_email_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.email_24,
                grey4OrGreyAlpha,
                whiteAlpha15OrWhiteAlpha05
            )
            // The email screen gets two messages: the email-template variant built fresh at tap
            // time, and the plain invite message.
            setOnClickHandler {
                fragment().addFragment(
                    InviteByEmailFragment.createForSpace(
                        spaceId,
                        buildInviteMessage(true),
                        inviteMessage,
                    )
                )
            }
        }

        mentionButton.model.apply {
            setTitle(R.string.ambassador_invite_at_mention)
            setSubtitle(R.string.ambassador_invite_at_mention_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.at_24,
                grey4OrGreyAlpha,
                whiteAlpha15OrWhiteAlpha05
            )
            // Opens the mention screen by space id only; this card is added only when the space is
            // not the current network.
            setOnClickHandler {
                fragment().addFragment(InvitePostFragment.createForSpace(spaceId))
            }
        }

        textButton.model.apply {
            setTitle(R.string.ambassador_invite_text_message)
            setSubtitle(R.string.ambassador_invite_text_message_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.chat_fill_24,
                grey4OrGreyAlpha,
                whiteAlpha15OrWhiteAlpha05
            )
            setOnClickHandler {
                // Opens the SMS app with the invite message prefilled
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                    .putExtra("sms_body", inviteMessage.get(this@InviteFragment))
                startActivity(intent)
            }
        }

        shareButton.model.apply {
            setTitle(R.string.ambassador_invite_via)
            setSubtitle(R.string.ambassador_invite_via_description)
            badge = BadgeModel.createSimpleIconBadge(
                R.drawable.share_send_out_24,
                grey4OrGreyAlpha,
                whiteAlpha15OrWhiteAlpha05
            )
            // Sends the current message through the system share sheet, with a subject line for
            // apps that use one.
            setOnClickHandler {
                shareInvitation(
                    activity(),
                    inviteMessage,
                    activity().getString(R.string.ambassador_sharing_title),
                    activity().getString(R.string.ambassador_chooser_title)
                )
            }
        }

        // The requests-to-join link is styled with the space's link colour and opens the space's
        // invited-requests settings.
        if (space.isHostOrModerator && space.isPrivate) {
            requestsToJoinLink.apply {
                withMarginsRes(R.dimen.pixel_16dp)
                model.apply {
                    setStyle(
                        titleFontStyle = TextStyle.TEXT_STYLE_5_SPACE_REGULAR,
                        bodyFontStyle = TextStyle.TEXT_STYLE_5_REGULAR,
                        bodyColor = space.theme.textLinkColor
                    )
                    themeContext = space
                    setText(R.string.ambassador_requests_to_join)
                    setOnClickHandler {
                        fragment().addFragment(SpaceSettingsFragment.forInvitedRequestsForSpace(spaceId))
                    }
                }
            }
        }

        // Children go into their cards before the cards are added to the body.
        if (ambassadorEnabled) {
            ambassadorCard.addChild(rewardStatus)
            ambassadorCard.addChild(divider)
            ambassadorCard.addChild(levelMessage)
        }
        clipboardCard.addChild(referralLinkField)
        contactsCard.addChild(contactsButton)
        emailCard.addChild(emailButton)
        mentionCard.addChild(mentionButton)
        textCard.addChild(textButton)
        shareCard.addChild(shareButton)

        // The sequence of addBodyComponent calls sets the order in which the cards are added, and
        // each call is guarded by the same condition as its card.
        if (ambassadorEnabled) addBodyComponent(ambassadorCard)
        addBodyComponent(clipboardCard)
        addBodyComponent(contactsCard)
        addBodyComponent(emailCard)
        if (space.isNotCurrentNetwork()) addBodyComponent(mentionCard)
        addBodyComponent(textCard)
        addBodyComponent(shareCard)
        // This add is guarded by "not public", while the setup above is guarded by "private".
        if (space.isHostOrModerator && !space.isPublic)
            addBodyComponent(requestsToJoinLink)
    }

    // Picks one of five strings. A blank link gives the generic template. A Network gives the
    // network template with the link only. Any other space gives the space template with silo
    // name, space name and link. forEmail chooses between the email and plain variants.
    private fun buildInviteMessage(forEmail: Boolean): MNString =
        if (referralLink.isNotBlank()) {
            if (space is Network) {
                MNString.fromStringRes(
                    forEmail.iff(
                        R.string.ambassador_email_invite_template,
                        R.string.ambassador_invite_template
                    ),
                    referralLink
                )
            } else {
                MNString.fromStringRes(
                    forEmail.iff(
                        R.string.ambassador_space_email_invite_template,
                        R.string.ambassador_space_invite_template
                    ),
                    space.siloName,
                    space.name,
                    referralLink
                )
            }
        } else {
            // Used before the link arrives or if its request fails; this string takes no format
            // arguments.
            MNString.fromStringRes(R.string.network_invite_template)
        }
}

// region this screen's navigation, notice, sharing and text-style helpers
/** The navigator that opens the screens reached from here. */
private fun InviteFragment.fragment(): com.syrino.android.app.navigation.FragmentNavigator =
    com.syrino.android.app.navigation.FragmentNavigator

/** Opens [screen] above the current one. */
private fun com.syrino.android.app.navigation.FragmentNavigator.addFragment(screen: androidx.fragment.app.Fragment) =
    showFragment(screen)

/** This screen, where its notices show. */
private fun InviteFragment.screen(): InviteFragment = this

/** Shows the short notice [resId] to the member. */
private fun InviteFragment.showSnackBar(@androidx.annotation.StringRes resId: Int) =
    com.syrino.android.models.utils.ToastUtil.showNeutral(resId)

/** Opens the system share sheet titled [chooserTitle] with [message] (and [subject] for mail apps). */
private fun InviteFragment.shareInvitation(
    activity: androidx.fragment.app.FragmentActivity,
    message: MNString,
    subject: String,
    chooserTitle: String,
) {
    // A plain-text ACTION_SEND intent carrying the resolved message and the subject.
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, message.get(activity))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    // Wrapping the intent in a chooser shows the picker titled chooserTitle instead of opening a
    // default app.
    activity.startActivity(Intent.createChooser(send, chooserTitle))
}

/**
 * Styles a text that has a title part and a body part. A [TextModel] holds one run of text, which
 * is the body: it takes [bodyFontStyle] and [bodyColor]; [titleFontStyle] has nothing to apply to.
 */
@Suppress("UNUSED_PARAMETER")
private fun TextModel.setStyle(titleFontStyle: TextStyle, bodyFontStyle: TextStyle, bodyColor: MNColor): TextModel =
    setStyle(bodyFontStyle, bodyColor)
// endregion
