/*
 * Shows the chat settings screen with one private-chat switch. On resume it leaves the screen
 * unless both the PRIVATE_CHAT and INDIVIDUAL_PRIVATE_CHAT_CONTROL flags are enabled on the
 * current network.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel

class SettingsChatFragment : BaseSettingsFragment<SettingsChatFragment>()
{
    override fun onResume()
    {
        super.onResume()

        // Checked on every resume, not only at creation, so a flag turned off while the user was
        // away still sends them back.
        if( Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT).not() ||
            Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL).not() )
        {
            FragmentNavigator.handleBackPressed()
        }
    }
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Subscribes with this fragment as the subscriber and calls refreshComponents whenever a
        // private-chat toggle event arrives.
        TogglePrivateChatHandler().subscribeToEvent(this) { refreshComponents() }

        setTitle(R.string.settings_chat)

        addBodyComponent(
            SettingsSwitchComponent(
                SettingsSwitchModel()
                    .setTitle(R.string.private_chat_title)
                    .setDescription(R.string.private_chat_description)
                    .setToggled(User.current().isPrivateChatEnabled())
                    .setShowDivider(false)
                    .setOnClickHandler { togglePrivateChat() }
            )
        )

        LegacyAnalytics.sendGAScreen("Chat")
    }
}
