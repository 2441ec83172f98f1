/*
 * Builds the feedback screen from two navigation rows: a support row whose title and tap come from
 * IntercomUtil, and an info row that pushes SettingsInfoFragment.
 */
package com.syrino.android.features.settings.fragments

import app.handlers2.ActionTitleConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.IntercomUtil

/** Feedback and info: contact support, and the app's information (help, terms, privacy). */
class SettingsFeedbackFragment : BaseSettingsFragment<SettingsFeedbackFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_feedback_and_info)
        val support = IntercomUtil.getSupportActionAndTitle(this)
        // The support title is resolved to a string once, here, and ActionTitleConsumer kind 4 is
        // given the whole support value to handle the tap.
        addButton(MNString.fromString(support.title.get(this)), consumer = ActionTitleConsumer(4, support))
        addButton(MNString.fromStringRes(R.string.settings_info), consumer = MNConsumer {
            FragmentNavigator.showFragment(SettingsInfoFragment())
        })
    }
}
