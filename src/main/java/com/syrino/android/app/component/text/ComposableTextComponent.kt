/*
 * Preview of LegacyTextComponent: three samples stacked 4dp apart, one with defaults, one setting
 * only the weight and one only the colour.
 */
package com.syrino.android.app.component.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/** Preview: [LegacyTextComponent] plain, bold and coloured. */
@Composable
fun TextComponentPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // With fontWeight and color left unset, the text uses the style's weight and the theme's
        // text colour.
        LegacyTextComponent(text = MNString.fromString("Regular text"))
        LegacyTextComponent(text = MNString.fromString("Bold text"), fontWeight = FontWeight.Bold)
        LegacyTextComponent(text = MNString.fromString("Grey text"), color = MNColor.grey_1)
    }
}
