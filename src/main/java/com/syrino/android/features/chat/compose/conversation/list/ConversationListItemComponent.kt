package com.syrino.android.features.chat.compose.conversation.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A row of the Compose chat list: title (bold while unread, with the count) and newest message. */
@Composable
fun ConversationListItemComponent(
    title: String,
    preview: String,
    unreadCount: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp)) {
        Text(
            if (unreadCount > 0) "$title ($unreadCount)" else title,
            fontWeight = if (unreadCount > 0) FontWeight.Bold else FontWeight.Normal
        )
        Text(preview)
    }
}

/** The row with sample values, for previews. */
@Composable
fun PreviewConversationListItemComponent() {
    ConversationListItemComponent("Ada Lovelace", "See you tomorrow!", 2)
}
