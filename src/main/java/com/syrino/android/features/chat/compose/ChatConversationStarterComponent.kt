package com.syrino.android.features.chat.compose

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel

/** A suggested first message; a tap hands its text to the model's handler. */
@Composable
fun ChatConversationStarterComponent(model: ChatConversationStarterModel, modifier: Modifier = Modifier) {
    Text(
        stringResource(R.string.chat_conversation_starter, model.text),
        modifier.clickable { model.onClick(model.text) }
    )
}
