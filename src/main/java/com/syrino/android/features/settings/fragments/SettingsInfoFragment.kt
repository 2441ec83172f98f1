package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter

/** The app's information: the help centre, terms of use and privacy policy links, the version. */
class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_info)
        addLink(R.string.help_center, AppConfig.helpPageLink)
        addLink(R.string.terms_of_use, AppConfig.termsOfUseLink)
        addLink(R.string.privacy_policy, AppConfig.privacyPolicyLink)
        addLabeledText(R.string.version, NetworkPresenter.APP_VERSION)
    }

    private fun addLink(titleRes: Int, url: String) {
        if (url.isBlank()) return
        addButton(MNString.fromStringRes(titleRes), consumer = MNConsumer { FragmentNavigator.openUrl(url) })
    }
}
