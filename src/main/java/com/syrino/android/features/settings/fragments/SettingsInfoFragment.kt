/*
 * Builds the info screen from link rows and a version row. Each link goes through addLink, which
 * leaves out any link whose URL is blank, so a network without external terms shows no terms row.
 */
package com.syrino.android.features.settings.fragments

import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter

/**
 * The app's information: the help centre, the network's own terms (when it has them), terms of use
 * and privacy policy links (SettingsClickConsumer kinds 13-15), the version.
 */
class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_info)
        // Only the help centre uses the default tap, which opens its URL.
        addLink(R.string.help_center, AppConfig.helpPageLink)
        addLink(R.string.network_terms, Network.current().externalTermsUrl, SettingsClickConsumer(13))
        addLink(R.string.terms_of_use, AppConfig.termsOfUseLink, SettingsClickConsumer(14))
        addLink(R.string.privacy_policy, AppConfig.privacyPolicyLink, SettingsClickConsumer(15))
        addLabeledText(R.string.version, NetworkPresenter.APP_VERSION)
    }

    /**
     * The default consumer captures url, so each row opens its own link; passing a custom consumer
     * replaces that behaviour.
     */
    private fun addLink(titleRes: Int, url: String, consumer: MNConsumer<Any?> = MNConsumer { FragmentNavigator.openUrl(url) }) {
        // The blank check also applies when a custom consumer is given.
        if (url.isBlank()) return
        addButton(MNString.fromStringRes(titleRes), consumer = consumer)
    }
}
