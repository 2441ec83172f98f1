/*
 * Shows a TextFieldModel as an optional title, a full-width outlined BasicTextField and an
 * optional length counter. The field reads the model's inputText state and writes through
 * onValueChange, so the model decides which edits are kept. The interaction source's focus state
 * recolours the outline, and a caller that also needs focus can pass its own source. The preview
 * stacks two fields, one unlimited and one capped at 160 characters.
 */
package com.syrino.android.ui.compose.components.textfield

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * [model]'s title above an outlined field with its hint while empty, and a character count when
 * the field has a maximum length. The outline takes the brand colour while the field has focus.
 */
@Composable
fun TextFieldComponent(
    model: TextFieldModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Collected as state, so the outline recomposes whenever focus moves.
    val focused by interactionSource.collectIsFocusedAsState()
    // Read once and shared by the field, the hint check and the counter, so all three follow
    // inputText rather than the model's String state.
    val value = model.inputText.value
    Column(modifier) {
        val title = model.title.get()
        // A blank title draws nothing, so no 4 dp gap sits above the field.
        if (title.isNotBlank()) {
            BasicText(title, Modifier.padding(bottom = 4.dp), style = MNTheme.newTypography.labelMedium.style.copy(color = MNTheme.colors.textSecondary))
        }
        val shape = MNTheme.shapes.medium
        // An edit longer than maxLength is dropped inside onValueChange, so the field keeps its
        // previous value.
        BasicTextField(
            value = value,
            onValueChange = model::onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, if (focused) MNTheme.colors.theme.buttonColor else MNTheme.colors.border, shape),
            textStyle = MNTheme.newTypography.body.style.copy(color = MNTheme.colors.textPrimary),
            cursorBrush = SolidColor(MNTheme.colors.theme.buttonColor),
            interactionSource = interactionSource,
            decorationBox = { field ->
                Box(Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
                    // The hint is drawn before the field inside the same padded box, so the cursor
                    // lies over it. It disappears with the first typed character.
                    if (value.text.isEmpty()) {
                        BasicText(model.hint.get(), style = MNTheme.newTypography.body.style.copy(color = MNTheme.colors.textTertiary))
                    }
                    field()
                }
            },
        )
        // Int.MAX_VALUE, the model's default, hides the counter. For example, maxLength 160 with
        // 12 characters typed shows 12/160.
        if (model.maxLength != Int.MAX_VALUE) {
            BasicText(
                "${value.text.length}/${model.maxLength}",
                Modifier.padding(top = 4.dp),
                style = MNTheme.newTypography.caption.style.copy(color = MNTheme.colors.textTertiary),
            )
        }
    }
}

/** Preview: an empty field with its hint and a field with a length limit. */
@Composable
fun TextFieldPreview() {
    Column {
        TextFieldComponent(TextFieldModel(MNString.fromString("First name"), MNString.fromString("Your first name")))
        TextFieldComponent(TextFieldModel(MNString.fromString("Mini bio"), MNString.fromString("A line about you"), maxLength = 160))
    }
}
