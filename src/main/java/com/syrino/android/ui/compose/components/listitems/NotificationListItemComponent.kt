/*
 * Draws one notification as a full-width row: an avatar, a column with the text (at most three
 * lines) and an optional time caption, and, while unread, a brand-coloured dot on the right.
 * Unread rows get the selected fill, and a row is clickable only when its model has an onClick.
 */
package com.syrino.android.ui.compose.components.listitems

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/**
 * [model] as a row: its avatar, its text (three lines at most) over its time, and a dot in the
 * brand colour while unread, on the selected fill.
 */
@Composable
fun NotificationListItemComponent(
    modifier: Modifier = Modifier,
    model: NotificationListItemModel,
) {
    // Read here, in composable scope, and captured by the background lambda below.
    val unreadFill = MNTheme.colors.fillSelected
    // background and clickable come before padding, so the fill and the tap area both cover the
    // padded edges. The same null test guards the !! on onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .conditional(model.isUnread) { background(unreadFill) }
            .conditional(model.onClick != null) { clickable(onClick = model.onClick!!) }
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.Top,
    ) {
        AvatarComponent(model.avatar, AvatarSize.Medium)
        // Weight 1f gives the text column all the width left after the avatar and dot, which
        // pushes the dot to the row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025)) {
            BasicText(
                model.text.get(),
                style = MNTheme.newTypography.body.style.copy(color = MNTheme.colors.textPrimary),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank time is skipped entirely, so no empty caption line or extra spacing appears
            // under the text.
            val time = model.timeText.get()
            if (time.isNotBlank()) {
                BasicText(time, style = MNTheme.newTypography.caption.style.copy(color = MNTheme.colors.textTertiary), maxLines = 1)
            }
        }
        if (model.isUnread) {
            // The dot is centred vertically, while the row's other children stay top-aligned.
            Box(Modifier.align(Alignment.CenterVertically).size(8.dp).background(MNTheme.colors.theme.buttonColor, CircleShape))
        }
    }
}
