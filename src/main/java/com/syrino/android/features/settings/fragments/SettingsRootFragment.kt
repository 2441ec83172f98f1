/*
 * Builds the settings home screen. It shows a column of navigation buttons, each presenting
 * another settings fragment, then the network avatar, name and subtitle, an optional invite button
 * and a sign-out button. Conditional buttons are checked against User.current() and
 * Network.current() once, during setup. The chat button is the exception: it is always added, then
 * shown or hidden by updatePrivateChatVisibility, which runs at setup and again on every
 * TogglePrivateChatHandler event.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.FillThemeBoldButtonStyle
import com.syrino.android.app.component.button.style.text.WarningTextButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StackedAvatarView

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>()
{
    /**
     * Null until setup adds the button; updatePrivateChatVisibility uses safe calls, so an event
     * that arrives before then changes nothing.
     */
    var chatButton: NavigationButtonComponent? = null

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Registered before chatButton is assigned, so the direct call right after that assignment
        // sets the initial state.
        TogglePrivateChatHandler().subscribeToEvent(this)
        {
            updatePrivateChatVisibility()
        }

        setTitle(R.string.settings)

        // Plans and purchases appears if the user has any purchase or subscription, or any pending
        // bundle.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles())
        {
            addButton(MNString.fromStringRes(R.string.settings_plans_and_purchases)) { NavigationController.present(SettingsPurchasesFragment()) }
        }

        addButton(MNString.fromStringRes(R.string.settings_account)) { NavigationController.present(SettingsAccountFragment()) }

        addButton (MNString.fromStringRes(R.string.edit_profile)) { NavigationController.present(EditProfileFragment.newInstance(true)) }

        // Needs both the SHOW_CUSTOM_FIELDS flag and private custom fields on the network; either
        // one alone leaves the button out.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.SHOW_CUSTOM_FIELDS) && Network.current().hasPrivateCustomFields)
        {
            addButton(MNString.fromStringRes(R.string.private_responses)) { NavigationController.present(SettingsPrivateResponsesFragment()) }
        }

        addButton(MNString.fromStringRes(R.string.notifications)) { NavigationController.present(SettingsNotificationsRootFragment()) }

        // Appearance settings depend on the GIF_AUTOPLAY flag alone.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.GIF_AUTOPLAY))
        {
            addButton(MNString.fromStringRes(R.string.settings_appearance)) { NavigationController.present(SettingsAppearanceFragment()) }
        }

        chatButton = addButton(MNString.fromStringRes(R.string.settings_chat)) { NavigationController.present(SettingsChatFragment()) }
        updatePrivateChatVisibility()

        addButton(MNString.fromStringRes(R.string.settings_feedback_and_info)) { NavigationController.present(SettingsFeedbackFragment()) }

        // Spacing above the avatar: with a warning box, the box gets a 20dp top margin and the
        // divider adds 20dp more; without one, the divider alone gives 64dp.
        val warningBox = addPastDueSubscriptionWarningBoxIfNecessary(this)
        val topSpacingRes = if (warningBox != null)
        {
            warningBox.withTopMarginRes(R.dimen.pixel_20dp)
            R.dimen.pixel_20dp
        }
        else
        {
            R.dimen.pixel_64dp
        }

        val divider = DividerComponent.spaceDivider(topSpacingRes)
        val avatarComponent = StackedAvatarComponent(
            StackedAvatarModel()
                .addAvatar(Network.current().lightAvatarUrl, StackedAvatarView.BorderStyle.NONE)
                .setSize(StackedAvatarView.Size.LARGE))
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            .withBottomMarginRes(R.dimen.pixel_24dp)
        val userName = TextComponent(
            TextModel().apply {
                setText(Network.current().name)
                setStyle(
                    TextStyle.TEXT_STYLE_TITLE_LARGE,
                    MNColor.grey_1,
                    TextStyle.TEXT_STYLE_TITLE_LARGE,
                    MNColor.textPrimaryColor)
            })
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        val userNetwork = TextComponent(
            TextModel().apply {
                setText(Network.current().subtitle)
                setStyle(
                    TextStyle.TEXT_STYLE_BODY_REGULAR,
                    MNColor.grey_1,
                    TextStyle.TEXT_STYLE_BODY_REGULAR,
                    MNColor.textPrimaryColor)
            })
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            .withDefaultHorizontalMargins()

        addBodyComponent(divider, avatarComponent, userName, userNetwork)

        // The invite button appears only for users who can invite, and that same check sets the
        // sign-out button's top margin below.
        if (User.current().canNetworkInvite())
        {
            val inviteButton = ButtonComponent(
                ButtonModel().apply {
                    setComponentStyle(FillThemeBoldButtonStyle())
                    setButtonText(MNString.fromStringRes(R.string.invite))
                    setHorizontalAnchor(HorizontalAlignment.CENTER)
                    setOnClickHandler {
                        NavigationController.present(InviteFriendsFoundationFragment())
                    }
                })
                .withTopMarginRes(R.dimen.pixel_30dp)
                .withDefaultHorizontalMargins()

            addBodyComponent(inviteButton)
        }

        // Its top margin is 8dp when the invite button sits directly above it and 40dp otherwise,
        // chosen through iff from canNetworkInvite.
        val signOutButton = ButtonComponent(
            ButtonModel().apply {
                setComponentStyle(WarningTextButtonStyle())
                setButtonText(MNString.fromStringRes(R.string.sign_out))
                setHorizontalAnchor(HorizontalAlignment.CENTER)
                setOnClickHandler { DialogUtil.showSignOutDialog(this@SettingsRootFragment, it) }
            })
            .withTopMarginRes(iff(User.current().canNetworkInvite(), R.dimen.pixel_8dp, R.dimen.pixel_40dp))
            .withDefaultHorizontalMargins()

        addBodyComponent(signOutButton)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        // Sent on every run of this setup, so rebuilding the screen reports another view.
        LegacyAnalytics.sendGAScreen("Settings")
    }

    /**
     * Shows the button only when both PRIVATE_CHAT and INDIVIDUAL_PRIVATE_CHAT_CONTROL are
     * enabled. It reads Network.current() on each call, so an event that follows a flag change
     * updates the button.
     */
    fun updatePrivateChatVisibility()
    {
        val isVisible = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
            && Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
        chatButton?.model?.toggleVisible(isVisible)
    }
}
