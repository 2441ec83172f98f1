/*
 * A two-button menu that opens, through FragmentNavigator, either the network-wide notification
 * switches or the paged list of per-space switches.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator

/** Notification settings: the network's e-mail and push settings, and per-space settings. */
class SettingsNotificationsRootFragment : BaseSettingsFragment<SettingsNotificationsRootFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.notifications)
        addButton(MNString.fromStringRes(R.string.network_notifications), consumer = MNConsumer {
            // Each tap pushes a new instance, so its saved switch values start empty and are taken
            // again from the current member.
            FragmentNavigator.showFragment(SettingsNotificationsFragment())
        })
        addButton(MNString.fromStringRes(R.string.space_notifications), consumer = MNConsumer {
            FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
        })
    }
}
