package com.syrino.android.features.chat.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.detail.message.ChatMessage
import com.syrino.android.features.chat.component.detail.message.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** One message row of the Compose chat list and what it does when tapped or long pressed. */
interface ChatMessageScope {
    val message: ChatMessageData
    val onClick: () -> Unit
    val onLongClick: () -> Unit

    /** Whether the current member sent it (drawn at the end of the row). */
    val isMine: Boolean get() = message.user.id == User.current().id
}

/** The plain [ChatMessageScope]. */
class ChatMessageScopeImpl(
    override val message: ChatMessageData,
    override val onClick: () -> Unit = {},
    override val onLongClick: () -> Unit = {},
) : ChatMessageScope

/** Shared by the message rows so their press feedback has one source. */
@JvmField
val interactionSource: MutableInteractionSource = MutableInteractionSource()

/** Row text (and the empty chat's greeting): white on the chat's dark (grey_1) background in the classic palette. */
internal val rowTextColor: Color @Composable get() = StaticColors.white ifDarkLight MNTheme.colors.textPrimary

/** A message row: sender and send time (as the classic rows' meta line), then the message drawn by its kind, on the sender's side. */
@Composable
fun ChatMessageContent(scope: ChatMessageScope, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = if (scope.isMine) Arrangement.End else Arrangement.Start) {
        Column {
            Text(ChatMessageModel().setMessage(scope.message).meta, fontSize = 12.sp, color = rowTextColor)
            ScopeContent(scope)
        }
    }
}

/** The message itself, by its kind: its picture (a GIF or an attached image) above its text. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScopeContent(scope: ChatMessageScope) {
    val picture = ChatMessage(scope.message).thumbnailUrl
    if (picture.isNotBlank()) ImageComponent(
        ImageModel(UrlImage(picture, ImageScale.CROP, AspectRatio.STANDARD, contentDescription = MNString.EMPTY)),
        Modifier.width(200.dp).combinedClickable(interactionSource = interactionSource, indication = null, onLongClick = scope.onLongClick, onClick = scope.onClick)
    )
    when (val type = ChatMessageTypeModel.of(scope.message)) {
        is ChatMessageTypeModel.EmojiMessage -> EmojiMessageContent(type, scope.onLongClick)
        is ChatMessageTypeModel.GifMessage, is ChatMessageTypeModel.TextMessage -> if (type.message.text.isNotBlank()) MessageText(type.message.text, scope)
    }
}

/** Same as [ScopeContent] for the plain scope. */
@Composable
fun ScopeImplContent(scope: ChatMessageScopeImpl) = ScopeContent(scope)

/** An emoji-only message, drawn large; a long press runs [onLongClick]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EmojiMessageContent(message: ChatMessageTypeModel.EmojiMessage, onLongClick: () -> Unit) {
    Text(
        message.message.text,
        Modifier.combinedClickable(interactionSource = interactionSource, indication = null, onLongClick = onLongClick) {},
        fontSize = 32.sp
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MessageText(text: String, scope: ChatMessageScope) {
    Text(text, Modifier.combinedClickable(interactionSource = interactionSource, indication = null, onLongClick = scope.onLongClick, onClick = scope.onClick), color = rowTextColor)
}
