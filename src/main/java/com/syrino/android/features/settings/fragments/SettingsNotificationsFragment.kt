package com.syrino.android.features.settings.fragments

import app.consumers.SwitchedBiConsumer
import app.handlers2.SettingsClickConsumer
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil

/**
 * The member's notification settings: the network-wide switches kept on the member (saved when the
 * screen goes to the background), then the first page of per-space switches (each saved at once;
 * "See more" opens the full list).
 */
class SettingsNotificationsFragment : BaseSettingsFragment<SettingsNotificationsFragment>() {

    /** The network-wide switches as the screen last saved or loaded them. */
    private var savedSettings: Map<String, Boolean> = emptyMap()

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.notifications)
        val settings = User.current().guard.notificationSettings
        if (savedSettings.isEmpty()) savedSettings = settings.toMap()
        if (settings.isNotEmpty()) {
            addSection(R.string.network_notifications)
            settings.toSortedMap().forEach { (key, enabled) ->
                val setting = NotificationSetting(key, labelOf(key), enabled)
                addLabeledSwitch(setting.label, "", enabled, SwitchedBiConsumer(setting, this, 2))
            }
        }
        addSection(R.string.space_notifications)
        // ViewActionConsumer kind 22 adds one switch per space (and "See more" when there are more).
        NetworkPresenter.getSpaceNotificationSettings(this, 1, PER_PAGE, ViewActionConsumer(this, 22), SettingsClickConsumer(18))
    }

    /**
     * Draws the settings again; with [fromServer] the member is loaded from the server first.
     */
    fun reloadNotifications(fromServer: Boolean) {
        if (!fromServer) {
            refreshComponents()
            return
        }
        User.current().refresh(this, MNAction { if (isViewAvailable) refreshComponents() }, MNConsumer { error -> DialogUtil.showError(error) })
    }

    override fun onPause() {
        super.onPause()
        val settings = User.current().guard.notificationSettings.toMap()
        if (settings != savedSettings) {
            savedSettings = settings
            // SettingsClickConsumer kind 17 logs a failed save and drops the pending changes. The save
            // is not tied to this screen: leaving it ends the screen, which would cancel the call.
            NetworkPresenter.updateCurrentUser(null, mapOf("notification_settings" to settings), null, SettingsClickConsumer(17))
        }
    }

    /** A readable label for a setting [key] such as "new_comment" ("New comment"). */
    private fun labelOf(key: String): String =
        key.replace('_', ' ').trim().replaceFirstChar { it.uppercase() }

    companion object {
        const val PER_PAGE = 10

        @JvmStatic
        fun create() = SettingsNotificationsFragment()
    }
}
