package com.syrino.android.ui.compose.components.listitems

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.avatar.AvatarModel

/**
 * One notification in the list: who or what it is about ([avatar]), what happened ([text]), when
 * ([timeText], as shown), whether it is still unread, and what a tap on it does.
 */
@Immutable
data class NotificationListItemModel(
    val avatar: AvatarModel,
    val text: MNString,
    val timeText: MNString = MNString.EMPTY,
    val isUnread: Boolean = false,
    val onClick: (() -> Unit)? = null,
)
