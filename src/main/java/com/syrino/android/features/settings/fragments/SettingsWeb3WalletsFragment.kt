/*
 * A static screen with a title, a description and one button handled by SettingsClickConsumer kind
 * 7; it loads nothing and keeps no state.
 */
package com.syrino.android.features.settings.fragments

import app.handlers2.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/** The member's linked crypto wallets: a row that opens wallet management (SettingsClickConsumer kind 7). */
class SettingsWeb3WalletsFragment : BaseSettingsFragment<SettingsWeb3WalletsFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.web3_wallets)
        addText(R.string.web3_wallets_description)
        addButton(MNString.fromStringRes(R.string.manage_wallets), consumer = SettingsClickConsumer(7))
    }

    companion object {
        @JvmStatic
        fun create() = SettingsWeb3WalletsFragment()
    }
}
