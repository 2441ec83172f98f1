package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.data.models.User

/** Changes the member's e-mail address (on SSO networks, where it is not edited inline). */
class SettingsUpdateEmailFragment : BaseSettingsFragment<SettingsUpdateEmailFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.update_email)
        addText(R.string.update_email_description)
        addEditDropdown(R.string.change_email, R.string.email_address, User.current().email, this::onChangeEmail)
    }

    companion object {
        @JvmStatic
        fun create() = SettingsUpdateEmailFragment()
    }
}
