/*
 * Shows a short text label in a full-height Box; the Box's test tag is the same string that arity
 * 1 of SwitchingLambda assigns, so both resolve to the same tag.
 */
package lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
internal fun ConversationItemLabel(label: String) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .semantics { testTag = "Conversation List Item Activity Indicator" },
        contentAlignment = Alignment.TopStart
    ) {
        // The text's own Center alignment overrides the Box's TopStart contentAlignment, so the
        // label sits in the middle of the full-height Box. It uses the small bold label style and
        // the theme's on-button color.
        TextComponent(
            model = TextModel(
                text = MNString.fromString(label),
                color = MNTheme.colors.theme.onButtonColor
            ),
            typography = MNTheme.newTypography.labelSmallBold,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
