package com.syrino.android.data.models

import java.io.Serializable

/**
 * One of the member's own notification switches: [id] is its key in the member's notification
 * settings (see [User.setNotificationSettingFlag]), [label] what the row says.
 */
class NotificationSetting(
    val id: String,
    val label: String,
    var enabled: Boolean = false,
) : Serializable
