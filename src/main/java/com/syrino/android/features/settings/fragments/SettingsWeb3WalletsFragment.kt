package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.web3.screens.WalletManagementFragment

/** The member's linked crypto wallets: a row that opens wallet management. */
class SettingsWeb3WalletsFragment : BaseSettingsFragment<SettingsWeb3WalletsFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.web3_wallets)
        addText(R.string.web3_wallets_description)
        addButton(MNString.fromStringRes(R.string.manage_wallets), consumer = MNConsumer {
            FragmentNavigator.showFragment(WalletManagementFragment())
        })
    }

    companion object {
        @JvmStatic
        fun create() = SettingsWeb3WalletsFragment()
    }
}
