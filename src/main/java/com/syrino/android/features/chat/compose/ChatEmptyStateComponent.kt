/*
 * Composes the empty chat's greeting above caller-supplied content in one Column. It picks the
 * pair or group string by model.isSingleUser and formats it with model.firstName.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel

/** The empty chat's greeting ("Say hello to …"), then [content] (e.g. a conversation starter). */
@Composable
fun ChatEmptyStateComponent(
    model: ChatEmptyStateModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Column(modifier) {
        val res = if (model.isSingleUser) R.string.chat_empty_state_pair else R.string.chat_empty_state_group
        // Uses rowTextColor, shared with the message rows, so the greeting follows the same
        // palette switch.
        Text(stringResource(res, model.firstName), color = rowTextColor)
        content()
    }
}
