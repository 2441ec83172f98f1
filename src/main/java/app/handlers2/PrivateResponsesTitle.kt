/*
 * Row slot that draws the "private responses" title in the theme's default text color and medium
 * title style.
 */
package app.handlers2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import app.theme.defaultTextColor

/**
 * The RowScope argument is not used. The lambda's type only lets it fill slots that expect row
 * content.
 */
val PrivateResponsesTitle: @Composable (RowScope) -> Unit = {
    TextComponent(
        textModel = TextModel(
            text = MNString.fromStringRes(R.string.private_responses),
            color = MNTheme.defaultTextColor()
        ),
        style = MNTheme.newTypography.titleMedium
    )
}
