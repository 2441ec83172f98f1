/*
 * Builds the appearance settings screen, which holds one GIF autoplay switch that is shown only
 * while the GIF_AUTOPLAY transitional flag is enabled on the current network.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>()
{
    // Contrast mode options
    private val followSystemCheckBox = CheckBoxComponent(CheckBoxModel())
    private val lightModeCheckBox = CheckBoxComponent(CheckBoxModel())
    private val darkModeCheckBox = CheckBoxComponent(CheckBoxModel())

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setTitle(R.string.settings_appearance)

        // With the flag off the screen shows only its title. With it on, the switch starts from
        // the current user's autoplay setting and a tap calls toggleGifAutoplay.
        if( Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.GIF_AUTOPLAY) )
        {
            addBodyComponent(
                SettingsSwitchComponent(
                    SettingsSwitchModel()
                        .setTitle(R.string.autoplay_gifs)
                        .setToggled(User.current().isGifAutoplayEnabled())
                        .setShowDivider(false)
                        .setOnClickHandler { toggleGifAutoplay() }
                )
            )
            // The small spacer is added only together with the switch, so no gap is left when the
            // flag is off.
            addSmallSpacer()
        }
    }
}
