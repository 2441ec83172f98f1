/*
 * Holds composable row content that draws the fixed label MORE ACTIVITY in bold, in text style 5,
 * with a grey or placeholder color chosen by ifDarkLight.
 */
package app.ui.bindings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.app.component.text.LegacyTextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString

object MoreActivityLabelLambda {
    /**
     * As an object property, this lambda is created once, and every caller shares the same
     * instance.
     */
    val content: @Composable RowScope.() -> Unit = {
        LegacyTextComponent(text = "MORE ACTIVITY".toMNString(), style = MNTheme.typography.textStyle5, fontWeight = FontWeight.Bold, color = MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder))
    }
}
