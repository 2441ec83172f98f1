package com.syrino.android.features.settings.fragments

import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Changes the member's e-mail address on SSO networks, where it is kept in the member's SSO profile:
 * the row opens that profile (SettingsClickConsumer kind 4, SSOProfileDialog).
 */
class SettingsUpdateEmailFragment : BaseSettingsFragment<SettingsUpdateEmailFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.update_email)
        addText(R.string.update_email_description)
        addButton(MNString.fromStringRes(R.string.update_email), consumer = SettingsClickConsumer(4))
    }

    companion object {
        @JvmStatic
        fun create() = SettingsUpdateEmailFragment()
    }
}
